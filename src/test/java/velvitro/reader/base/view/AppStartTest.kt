package velvitro.reader.base.view

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.AppPreferences
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** From the launcher to login, then with the seeded user to the main screen. */
    private fun launchAndLogIn(launch: Intent, user: String, password: String): Intent? {
        driver.start(SplashActivity::class.java, launch)
        val toLogin = driver.nextStartedActivity()!!
        assertEquals(LoginActivity::class.java.name, toLogin.component!!.className)
        driver.logIn(driver.start(LoginActivity::class.java, toLogin), user, password)
        return driver.nextStartedActivity()
    }

    @Test fun theSeededUserGoesFromTheLauncherToTheMainScreen() {
        val launcher = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val toMain = launchAndLogIn(launcher, "reader", "reader123")!!
        assertEquals(MainActivity::class.java.name, toMain.component!!.className)
        val main = driver.start(MainActivity::class.java, toMain)
        driver.settle()
        assertEquals(MainActivity.Section.CATALOG, main.currentSection)
    }

    @Test fun aWrongPasswordStaysOnLoginWithTheError() {
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN))
        val login = driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!)
        assertNull(login.supportActionBar)   // the name shows once, in the screen's heading
        driver.logIn(login, "reader", "wrong")
        assertNull(driver.nextStartedActivity(3000))
        val error = login.findViewById<TextView>(R.id.login_error)
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(login.getString(R.string.LOGIN_ERROR_CREDENTIALS), error.text.toString())
    }

    /**
     * The record opens over the catalog with the menu hidden, as a link with the app running; back shows the menu.
     * A link opened with the stored session opens once: a later login shows the catalog.
     */
    @Test fun aRecordLinkGivenBeforeLoginOpensAfterLoginAndALinkOpensOnce() {
        val link = Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/opac?id=4242"))
        var main = driver.start(MainActivity::class.java, launchAndLogIn(link, "reader", "reader123")!!)
        driver.settle()
        assertEquals("4242", main.openedRecordId)
        assertFalse(main.findViewById<View>(R.id.main_navigation).isShown)
        main.onBackPressed()
        assertTrue(main.findViewById<View>(R.id.main_navigation).isShown)

        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, Uri.parse("http://127.0.0.1:8089/opac/record/7301")))
        main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        driver.settle()
        assertEquals("7301", main.openedRecordId)
        // The session ends without a logout (the stored password no longer logs in): the next login opens no link
        AppPreferences.getInstance().saveActivateUserPassword("changed")
        main = driver.start(MainActivity::class.java, launchAndLogIn(Intent(Intent.ACTION_MAIN), "reader", "reader123")!!)
        driver.settle()
        assertNull(main.openedRecordId)
        assertEquals(MainActivity.Section.CATALOG, main.currentSection)
    }
}
