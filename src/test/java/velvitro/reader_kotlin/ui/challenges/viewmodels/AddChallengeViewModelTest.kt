/*
 * Takes AddChallengeViewModel from Koin under a logged-in driver. It checks that
 * onClickAddChallenge refuses each incomplete form with its own field error. Fields change between
 * clicks so each click leaves one rule broken: first the title is missing, then the amount is 0,
 * then the end date is a day in the past.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import android.os.Looper
import app.catalog.loggedIn
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import velvitro.reader.base.view.StartDriver
import velvitro.reader.data.exceptions.ChallengeError

@RunWith(RobolectricTestRunner::class)
class AddChallengeViewModelTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun eachMissingFieldIsRefusedWithItsError() {
        val viewModel = get<AddChallengeViewModel>()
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
    }

    /**
     * Clicks add, then idles the main looper every 20 ms until viewState holds a different object,
     * for up to 10,000 ms. The comparison is by identity, so even an equal new state counts. If
     * nothing changes, it throws.
     */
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
