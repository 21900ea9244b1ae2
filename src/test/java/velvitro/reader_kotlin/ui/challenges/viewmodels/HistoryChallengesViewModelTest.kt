/*
 * Checks that the history challenges view model's filter splits ended challenges by who set them.
 * The view model comes straight from the Koin graph that a logged-in StartDriver sets up. Each
 * load is followed by shown(), which runs the main looper's queued work until the state becomes
 * Success and then reads the ids from the adapter.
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

@RunWith(RobolectricTestRunner::class)
class HistoryChallengesViewModelTest : KoinComponent {
    private lateinit var driver: StartDriver

    @Before fun setUp() { driver = StartDriver().loggedIn() }

    @After fun tearDown() {
        driver.stop()
        // stopKoin after driver.stop clears the global Koin context, so the next test's driver can
        // start a fresh one.
        stopKoin()
    }

    @Test fun theFilterKeepsOnlyThePatronsOwnOrOnlyTheLibrarysChallenges() {
        val viewModel = get<HistoryChallengesViewModel>()
        // The seed's ended challenges: 22 set by the patron, 23 by the library
        viewModel.loadHistoryChallenges(true, HistoryChallengesViewModel.HistoryType.Own)
        assertEquals(listOf(22), viewModel.shown())
        viewModel.loadHistoryChallenges(true, HistoryChallengesViewModel.HistoryType.Admin)
        assertEquals(listOf(23), viewModel.shown())
        viewModel.loadHistoryChallenges(true, HistoryChallengesViewModel.HistoryType.All)
        // All brings both challenges, and sorting keeps the check independent of the adapter's
        // order.
        assertEquals(listOf(22, 23), viewModel.shown().sorted())
    }

    private fun HistoryChallengesViewModel.shown(): List<Int> {
        // Polls for up to ten seconds. Each round runs the tasks queued on the main looper and
        // then sleeps 20 ms. A state that is still not Success after that fails, with the last
        // state in the message.
        val end = System.currentTimeMillis() + 10_000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            if (viewState.value is HistoryChallengesViewModel.ViewState.Success) return adapter.items.map { it.id }
            Thread.sleep(20)
        }
        throw AssertionError("no page, state ${viewState.value}")
    }
}
