/*
 * Walks a new patron from the launcher through SplashActivity and LoginActivity to SignUpActivity,
 * submits the form three times, and then logs in with the new account. The send helper fills the
 * tagged fields inside sign_up_fields and the code field, clears the error text and taps submit.
 * It then settles in 50 ms steps until an error appears, the activity finishes or 15 seconds pass,
 * and returns whatever error text is showing.
 */
package app.signup

import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader_kotlin.ui.singup.views.SignUpActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity

/** A new patron signs up from the login screen (SignUpPresenter, ValidateCodeViewModel) and then logs in. */
@RunWith(RobolectricTestRunner::class)
class SignUpPresenterTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun SignUpActivity.send(postalCode: String, code: String): String {
        listOf("name" to "Ana", "surname" to "Ruiz", "email" to "ana@example.org", "password" to "secret12", "postalCode" to postalCode)
            .forEach { (tag, value) -> findViewById<ViewGroup>(R.id.sign_up_fields).findViewWithTag<EditText>(tag).setText(value) }
        findViewById<EditText>(R.id.sign_up_code).setText(code)
        // Clearing the error first means any text read afterward was set by this submission, not
        // the one before it.
        val error = findViewById<TextView>(R.id.sign_up_error).apply { text = "" }
        findViewById<View>(R.id.sign_up_button).performClick()
        val end = System.currentTimeMillis() + 15000
        // The loop ends on an error, on the activity finishing after a success, or on timeout; an
        // empty return therefore means no error was shown.
        while (error.text.isEmpty() && !isFinishing && System.currentTimeMillis() < end) driver.settle(50)
        return error.text.toString()
    }

    @Test fun aNewPatronSignsUpWithTheLibrarysCodeAndLogsIn() {
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        val login = driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!)
        assertEquals(View.VISIBLE, login.findViewById<View>(R.id.login_register).visibility)
        login.findViewById<View>(R.id.login_register).performClick()
        val signUp = driver.start(SignUpActivity::class.java, driver.nextStartedActivity()!!)

        // "28A" holds a letter, and with an empty code this submission must get the postal code
        // error.
        assertEquals(signUp.getString(R.string.SIGN_UP_POSTAL_CODE_ERROR), signUp.send("28A", ""))
        assertEquals(signUp.getString(R.string.SIGN_UP_CODE_ERROR), signUp.send("28001", "NOPE"))
        // The accepted code leaves the error empty and finishes the activity, which is checked
        // next.
        assertEquals("", signUp.send("28001", "WELCOME26"))
        assertTrue(signUp.isFinishing)
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Welcome to Digital Base Ltd, Ana"))

        driver.logIn(login, "ana@example.org", "secret12")
        assertEquals(MainActivity::class.java.name, driver.nextStartedActivity()!!.component!!.className)
    }
}
