package velvitro.reader_kotlin.ui.settings.viewmodels

import android.content.Intent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class SettingsRecommendationsViewModelTest {
    private lateinit var driver: StartDriver

    private lateinit var toMain: Intent

    @Before fun setUp() {
        driver = StartDriver()
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.logIn(driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!), "reader", "reader123")
        toMain = driver.nextStartedActivity()!!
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

    /** Changed while the server can't be reached, the setting waits as pending; back in the foreground the main screen sends it. */
    @Test fun aSettingChangedOfflineIsSentWhenTheAppComesBack() {
        val viewModel = GlobalContext.get().get<SettingsRecommendationsViewModel>()
        viewModel.notifyShowRecommendations(true)
        driver.settle()
        val main = Robolectric.buildActivity(MainActivity::class.java, toMain).setup()
        driver.settle()
        val preferences = AppPreferences.getInstance()
        val library = preferences.clientLibrary
        val online = library.url
        preferences.saveClientLibrary(library.apply { url = "http://127.0.0.1:9" })   // nothing answers there
        viewModel.notifyShowRecommendations(false)
        driver.settle()
        assertEquals(false, viewModel.showRecommendations.value)
        assertEquals(true, preferences.isSettingPending)

        preferences.saveClientLibrary(library.apply { url = online })
        driver.app.appInResumeState()
        main.newIntent(driver.nextStartedActivity()!!)
        driver.settle()
        assertEquals(false, preferences.isSettingPending)
        viewModel.requestShowRecommendations()
        driver.settle()
        assertEquals(false, viewModel.recommendationsChecked.value)
    }
}
