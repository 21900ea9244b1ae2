package velvitro.reader_kotlin.ui.challenges.viewmodels

import android.os.Looper
import app.data.repository.ChallengesRepository
import app.records.pages.RecordPageCommand
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubserver.StubServer
import velvitro.reader.data.exceptions.ChallengeError
import velvitro.reader_kotlin.data.server.datasource.PatronServer

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddChallengeViewModelTest {

    @Before fun setUp() {
        StubServer.start()
    }

    @After fun tearDown() {
        StubServer.stop()
    }

    @Test fun aValidChallengeIsCreatedAndEachMissingFieldRefusedWithItsError() {
        val patron = PatronServer("reader", "reader123")
        val viewModel = AddChallengeViewModel(Dispatchers.Main,
            RecordPageCommand(ChallengesRepository(patron.session(), patron.libraryApi())))
        val day = 86_400_000L
        viewModel.amount = "3"
        viewModel.setEndDateValue(System.currentTimeMillis() + day)
        assertEquals(ChallengeError.EmptyTitle, (viewModel.next() as AddChallengeViewModel.ViewState.SpecificError).error.fieldError)
        viewModel.title = "Holiday reading"
        viewModel.amount = "0"
        assertEquals(ChallengeError.NoBooksGoal, (viewModel.next() as AddChallengeViewModel.ViewState.SpecificError).error.fieldError)
        viewModel.amount = "3"
        viewModel.setEndDateValue(System.currentTimeMillis() - day)
        assertEquals(ChallengeError.ExpiredDate, (viewModel.next() as AddChallengeViewModel.ViewState.SpecificError).error.fieldError)

        viewModel.setEndDateValue(System.currentTimeMillis() + 7 * day)
        assertEquals(AddChallengeViewModel.ViewState.Success, viewModel.next())
        // The server now lists it among the patron's active challenges
        val active = runBlocking { patron.libraryApi().getChallengesByUser(patron.patronId) }
        assertEquals(3, active.single { it.name == "Holiday reading" }.amount)
    }

    private fun AddChallengeViewModel.next(): AddChallengeViewModel.ViewState {
        val before = viewState.value
        onClickAddChallenge()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewState.value !== before) return viewState.value
            Thread.sleep(20)
        }
        throw AssertionError("no answer, state $before")
    }
}
