package velvitro.reader_kotlin.ui.settings.viewmodels

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SettingsRecommendationsViewModelTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.logIn(driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!), "reader", "reader123")
        driver.nextStartedActivity()!!
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** The change is sent to the server (showRecommendations tells it went through); a later read of the patron's profile gives it back. */
    @Test fun aChangedRecommendationsSettingReachesTheServer() {
        val viewModel = GlobalContext.get().get<SettingsRecommendationsViewModel>()
        for (show in listOf(false, true)) {
            viewModel.notifyShowRecommendations(show)
            driver.settle()
            assertEquals(true, viewModel.showRecommendations.value)

            viewModel.requestShowRecommendations()
            driver.settle()
            assertEquals(show, viewModel.recommendationsChecked.value)
        }
    }
}
