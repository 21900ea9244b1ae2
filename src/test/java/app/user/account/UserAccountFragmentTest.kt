/*
 * Exercises the account menu of MainActivity for a patron whose session StartDriver puts in place.
 * The token it returns is kept for direct HTTP checks against the server. Each test opens the
 * account section and taps a row by its title through tapAccountRow, then checks the outcome both
 * on screen and on the server. Logout and deletion end at LoginActivity and close the session on
 * the server; the virtual card shows the id and a barcode; guests are listed and cannot be invited
 * twice; a picked picture is uploaded.
 */
package app.user.account

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import app.catalog.toMainScreen
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.logOut.view.LogOutViewFragment
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.AppPreferences
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/** Taps the account menu's row with this title. */
fun StartDriver.tapAccountRow(fragment: UserAccountFragment, title: Int) {
    val rows = fragment.requireView().findViewById<RecyclerView>(R.id.recyclerView)
    // Each position is scrolled into view and settled before its holder is read, since only bound
    // rows have holders; firstNotNullOf throws if no row's text matches the title.
    val row = (0 until rows.adapter!!.itemCount).firstNotNullOf { position ->
        rows.scrollToPosition(position)
        settle(100)
        (rows.findViewHolderForAdapterPosition(position)?.itemView as? TextView)?.takeIf { it.text == fragment.getString(title) }
    }
    row.performClick()
    settle(300)
}

/** Logs the seeded reader in from the launcher and taps the account menu's row with this title. */
fun StartDriver.accountRowAfterLogin(title: Int): MainActivity {
    // Starts on the main screen, switches to the account section and taps the row, returning the
    // activity so the caller can check what the tap opened.
    val main = start(MainActivity::class.java, toMainScreen())
    settle()
    main.loadViewByMenuId(R.id.nav_account)
    settle(300)
    tapAccountRow(main.sectionOnScreen() as UserAccountFragment, title)
    return main
}

/** Runs the app until the condition holds (15 s at most). */
fun StartDriver.waitUntil(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 15000
    // The condition is checked before each settle, so one that already holds returns at once; on
    // timeout it returns quietly and the caller's assertion fails instead.
    while (!condition() && System.currentTimeMillis() < end) settle(50)
}

/** The account screen of a patron whose session is in place. */
@RunWith(RobolectricTestRunner::class)
class UserAccountFragmentTest {
    private lateinit var driver: StartDriver
    /**
     * Empty until setUp stores the session's token; connection sends it as a bearer token.
     */
    private var token = ""

    @Before fun setUp() {
        driver = StartDriver()
        token = driver.sessionInPlace()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    private fun accountScreen(): Pair<ActivityController<MainActivity>, UserAccountFragment> {
        // The controller itself is returned, not only the activity, so tests can deliver newIntent
        // through it.
        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(Intent.ACTION_MAIN)).setup()
        driver.settle()
        main.get().loadViewByMenuId(R.id.nav_account)
        driver.settle(300)
        return main to main.get().sectionOnScreen() as UserAccountFragment
    }

    private fun tapRow(fragment: UserAccountFragment, title: Int) = driver.tapAccountRow(fragment, title)

    @Test fun loggingOutFromTheAccountScreenEndsTheServerSessionAndGoesBackToLogin() {
        val (main, account) = accountScreen()
        tapRow(account, R.string.LOGOUT_BUTTON)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        // Logout must restart MainActivity with action_user_logout, and only delivering that
        // intent moves the app on to LoginActivity.
        val toMain = driver.nextStartedActivity()!!
        assertEquals("action_user_logout", toMain.action)
        main.newIntent(toMain)   // MainActivity is singleTask
        assertEquals(LoginActivity::class.java.name, driver.nextStartedActivity()!!.component!!.className)
        // After logout the old token gets 401 from the patron endpoint, and the stored user id is
        // empty.
        assertEquals(401, status("/opac/api/v2/patrons/reader"))
        assertEquals("", AppPreferences.getInstance().userId)
    }

    @Test fun theVirtualCardShowsTheUserIdAndItsBarcode() {
        val (_, account) = accountScreen()
        tapRow(account, R.string.STRING_MESSSAGE_LOG_OUT_CARNET)

        val card = account.childFragmentManager.findFragmentByTag("javaClass") as LogOutViewFragment
        assertEquals("ID: 1001", card.requireView().findViewById<TextView>(R.id.lb_user_id).text.toString())
        assertNotNull(card.requireView().findViewById<ImageView>(R.id.bar_code_image_container).drawable)
    }

    @Test fun deletingTheAccountClosesTheUserAreaAndEndsAtTheLogin() {
        val (main, account) = accountScreen()
        tapRow(account, R.string.USER_DELETE_ACCOUNT)
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

        val toMain = driver.nextStartedActivity()!!
        assertEquals("action_user_logout", toMain.action)
        main.newIntent(toMain)
        assertEquals(LoginActivity::class.java.name, driver.nextStartedActivity()!!.component!!.className)
        // Logging in again with the deleted account's credentials must be refused with 403.
        val login = connection("POST", "/opac/api/v2/login").apply {
            doOutput = true
            setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
            outputStream.use { it.write("userId=reader&password=reader123".toByteArray()) }
        }
        assertEquals(403, login.responseCode)
    }

    @Test fun theGuestsAreListedAndAGuestIsInvitedOnce() {
        val (_, account) = accountScreen()
        tapRow(account, R.string.GUESTS_SECTION_TITLE)
        // The sub-screen is looked up in the account fragment's child manager under the tag
        // "javaClass".
        val screen = account.childFragmentManager.findFragmentByTag("javaClass")!!.requireView()
        val list = screen.findViewById<RecyclerView>(R.id.invitations_list)
        // Each row reads as its email and status joined by a space, in the form the assertions
        // below expect.
        fun rows() = (0 until list.adapter!!.itemCount).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }.map {
            "${it.findViewById<TextView>(R.id.invitation_email).text} ${it.findViewById<TextView>(R.id.invitation_status).text}"
        }
        fun invite(email: String): CharSequence {
            val message = screen.findViewById<TextView>(R.id.invitations_message).apply { text = "" }
            screen.findViewById<EditText>(R.id.invitations_email).setText(email)
            screen.findViewById<View>(R.id.invitations_send).performClick()
            // The message was cleared just before, so waitUntil ends only when this invitation's
            // answer arrives.
            driver.waitUntil { message.text.isNotEmpty() }
            return message.text
        }
        driver.waitUntil { rows().isNotEmpty() }
        // The seeded guest list holds one entry.
        assertEquals(listOf("friend@example.org Active, 26 days left"), rows())

        assertEquals(account.getString(R.string.INVITATIONS_SENT), invite("guest@example.org"))
        driver.waitUntil { rows().size == 2 }
        assertEquals("guest@example.org Active, 30 days left", rows()[1])
        // A second invitation to the same address gets the not-sent message.
        assertEquals(account.getString(R.string.INVITATIONS_NOT_SENT), invite("guest@example.org"))
    }

    @Test fun aPickedProfilePictureIsKeptAndUploaded() {
        val (main, account) = accountScreen()
        tapRow(account, R.string.USER_EDIT_PHOTO)
        val pick = driver.nextStartedActivity()!!
        assertEquals(Intent.ACTION_GET_CONTENT, pick.action)
        val image = File(driver.app.cacheDir, "me.jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // The picker's result is delivered through the activity's shadow and carries a file URI
        // for a three-byte file.
        shadowOf(main.get()).receiveResult(pick, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
        driver.settle()

        // The server reports the picture's URL, and the bytes fetched from it must equal the three
        // written.
        val picture = JsonParser.parseString(connection("GET", "/opac/api/v2/picture?userId=reader").inputStream.bufferedReader().readText()).asJsonObject
        assertEquals(listOf<Byte>(1, 2, 3), URL(picture["url"].asString).readBytes().toList())
    }

    private fun connection(method: String, path: String) =
        (URL("http://127.0.0.1:8089$path").openConnection() as HttpURLConnection).apply {
            requestMethod = method
            setRequestProperty("Authorization", "Bearer $token")
        }

    /**
     * The connection is closed once its response code has been read.
     */
    private fun status(path: String): Int = connection("GET", path).run { responseCode.also { disconnect() } }
}
