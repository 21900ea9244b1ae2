package velvitro.reader_kotlin.ui.challenges.viewmodels

import android.os.Looper
import app.data.repository.ChallengesRepository
import app.records.pages.RecordPageCommand
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velvitro.reader.data.exceptions.ChallengeError

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AddChallengeViewModelTest {

    // A refused challenge never reaches the patron's session or the server
    private inline fun <reified T> untouched(): T = Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, method, _ ->
        throw AssertionError("${method.name} called")
    } as T

    @Test fun eachMissingFieldIsRefusedWithItsError() {
        val viewModel = AddChallengeViewModel(Dispatchers.Main, RecordPageCommand(ChallengesRepository(untouched(), untouched())))
        val day = 86_400_000L
        viewModel.amount = "3"
        viewModel.setEndDateValue(System.currentTimeMillis() + day)
        assertEquals(ChallengeError.EmptyTitle, viewModel.refusal())

        viewModel.title = "Holiday reading"
        viewModel.amount = "0"
        assertEquals(ChallengeError.NoBooksGoal, viewModel.refusal())

        viewModel.amount = "3"
        viewModel.setEndDateValue(System.currentTimeMillis() - day)
        assertEquals(ChallengeError.ExpiredDate, viewModel.refusal())
    }

    private fun AddChallengeViewModel.refusal(): ChallengeError {
        val before = viewState.value
        onClickAddChallenge()
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val state = viewState.value
            if (state !== before && state is AddChallengeViewModel.ViewState.SpecificError) return state.error.fieldError
            Thread.sleep(20)
        }
        throw AssertionError("no refusal, state ${viewState.value}")
    }
}
