/*
 * Drives the password screens end to end through StartDriver. One test changes the password from
 * an account row after login, and the other asks for a recovery from the login screen. Both fill
 * fields and click by view id, then wait on toasts or message text, since the answers arrive
 * asynchronously. The change test ends by logging in over HTTP with the new password, so the
 * result is judged by the server as well as by the screen.
 */
package velvitro.reader_kotlin.ui.changePass.viewmodels

import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.user.account.accountRowAfterLogin
import app.user.account.waitUntil
import com.google.android.material.textfield.TextInputLayout
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader_kotlin.ui.recoverPass.views.RecoverPassActivity
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import java.net.HttpURLConnection
import java.net.URL

/** The password changed from the account's row, and recovered from the login screen. */
@RunWith(RobolectricTestRunner::class)
class ChangePassViewModelTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun theNewPasswordIsSentAndAMismatchOrAWrongCurrentOneRefused() {
        val main = driver.accountRowAfterLogin(R.string.USER_CHANGE_PASSWORD)
        // Fills all three fields and taps save on the same screen each time, so the toast count
        // grows from one attempt to the next.
        fun save(current: String, new: String, confirm: String) {
            main.findViewById<EditText>(R.id.edit_old_password).setText(current)
            main.findViewById<EditText>(R.id.edit_new_password).setText(new)
            main.findViewById<EditText>(R.id.edit_confirm_new_password).setText(confirm)
            main.findViewById<View>(R.id.btnSave).performClick()
        }
        // The confirmation differs from the new password, so the error shows on the confirm field
        // and no toast appears.
        save("reader123", "newpass12", "newpass13")
        assertEquals(main.getString(R.string.CHANGE_PASS_NOT_MATCHING), main.findViewById<TextInputLayout>(R.id.text_confirm_password).error)
        assertEquals(0, ShadowToast.shownToastCount())

        // The new passwords match but the current one is wrong: one toast appears and the password
        // form stays visible.
        save("wrong", "newpass12", "newpass12")
        driver.waitUntil { ShadowToast.shownToastCount() == 1 }
        assertEquals(View.VISIBLE, main.findViewById<View>(R.id.framePassword).visibility)

        // With the right current password, the second toast carries the done message and the
        // secondary fragment is closed.
        save("reader123", "newpass12", "newpass12")
        driver.waitUntil { ShadowToast.shownToastCount() == 2 }
        assertEquals(main.getString(R.string.CHANGE_PASS_DONE), ShadowToast.getTextOfLatestToast())
        assertFalse(main.sectionOnScreen().hasSecondaryFragment())
        // Posting the new credentials to the login endpoint must answer 200, so the server has
        // taken the change.
        val login = (URL("http://127.0.0.1:8089/opac/api/v2/login").openConnection() as HttpURLConnection).apply {
            doOutput = true
            outputStream.use { it.write("userId=reader&password=newpass12".toByteArray()) }
        }
        assertEquals(200, login.responseCode)
    }

    @Test fun aRecoveryIsSentForAKnownEmailAndRefusedForAnUnknownOne() {
        // Splash, then login, then recovery: each screen is started with the intent its
        // predecessor queued, taken from nextStartedActivity.
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!).findViewById<View>(R.id.login_recover).performClick()
        val recover = driver.start(RecoverPassActivity::class.java, driver.nextStartedActivity()!!)
        val message = recover.findViewById<TextView>(R.id.recover_message)
        // An unknown address fills the message with an error text; a known one then replaces it
        // with the sent string.
        recover.findViewById<EditText>(R.id.recover_identifier).setText("nobody@example.org")
        recover.findViewById<View>(R.id.recover_send).performClick()
        driver.waitUntil { message.text.isNotEmpty() }
        assertTrue(message.text.contains("No account with that user or e-mail"))

        recover.findViewById<EditText>(R.id.recover_identifier).setText("ada@example.org")
        recover.findViewById<View>(R.id.recover_send).performClick()
        driver.waitUntil { message.text == recover.getString(R.string.RECOVER_PASS_SENT) }
        assertEquals(recover.getString(R.string.RECOVER_PASS_SENT), message.text)
    }
}
