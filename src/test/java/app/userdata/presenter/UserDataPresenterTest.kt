/*
 * Drives the account's edit-data screen after a login and checks its form against the server.
 * setUp reaches the screen through StartDriver, and the test reads every view from that
 * MainActivity; tearDown stops the driver and then Koin, so the next test can start the app again.
 * field finds a form row by its label, and tap presses a button and waits for the message line to
 * fill. With them the test empties a required field, saves the personal data and then the tutors,
 * and reads the patron back over HTTP with the stored token.
 */
package app.userdata.presenter

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.user.account.accountRowAfterLogin
import app.user.account.waitUntil
import com.google.gson.JsonParser
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.AppPreferences
import java.net.URL

/** The account's "edit data" row shows the patron the login stored, and saves the form's fields and the tutors. */
@RunWith(RobolectricTestRunner::class)
class UserDataPresenterTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        main = driver.accountRowAfterLogin(R.string.USER_EDIT_DATA)
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /** The value box of the form's row with this label. */
    private fun field(label: String): EditText {
        val rows = main.findViewById<RecyclerView>(R.id.user_data_fields)
        // Only bound view holders are searched: mapNotNull drops positions that have none, and
        // first throws if no bound row carries this label.
        return (0 until rows.adapter!!.itemCount).mapNotNull { rows.findViewHolderForAdapterPosition(it)?.itemView }
            .first { it.findViewById<TextView>(R.id.field_label).text == label }.findViewById(R.id.field_value)
    }

    private fun tap(button: Int): String {
        // The message is cleared before the click so the wait below ends on the new reply, not on
        // text an earlier tap left behind.
        val message = main.findViewById<TextView>(R.id.user_data_message).apply { text = "" }
        main.findViewById<View>(button).performClick()
        driver.waitUntil { message.text.isNotEmpty() }
        return message.text.toString()
    }

    @Test fun thePersonalDataAndTheTutorsAreSaved() {
        assertEquals("ada@example.org", main.findViewById<TextView>(R.id.user_data_email).text.toString())
        assertEquals("Ada", main.findViewById<EditText>(R.id.user_data_name).text.toString())
        val address = field("Address *")
        assertEquals("1 Quay Street", address.text.toString())

        // A required field left empty stops the save
        address.requestFocus()
        address.setText("")
        // Focus leaves the emptied field before the checks, and that is the moment the error and
        // the disabled save are expected.
        field("Town").requestFocus()
        assertFalse(main.findViewById<View>(R.id.user_data_save).isEnabled)
        // The error is set on the value box itself, with the required-field string.
        assertEquals(main.getString(R.string.USER_DATA_REQUIRED_FIELD), address.error)

        address.setText("2 Harbour Road")
        main.findViewById<EditText>(R.id.user_data_name).setText("Adela")
        assertEquals(main.getString(R.string.USER_DATA_SAVED), tap(R.id.user_data_save))
        // The saved values are read from the server, authorised with the token the app keeps, so
        // the check covers what was sent, not what the form shows.
        val patron = JsonParser.parseString(URL("http://127.0.0.1:8089/opac/api/v2/patrons/1001").openConnection().run {
            setRequestProperty("Authorization", "Bearer " + AppPreferences.getInstance().otkToken)
            getInputStream().bufferedReader().readText()
        }).asJsonObject
        assertEquals(listOf("2 Harbour Road", "Adela"), listOf(patron["address"].asString, patron["firstNameOwner"].asString))

        val tutor = main.findViewById<RecyclerView>(R.id.user_data_tutors).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<EditText>(R.id.tutor_mail)
        tutor.setText("not an e-mail")
        // An address that is not an e-mail is refused, and the message shown starts with 400.
        assertEquals(true, tap(R.id.user_data_save_tutors).startsWith("400"))
        tutor.setText("mum@example.org")
        // The confirmation carries the saved tutor's address.
        assertEquals(main.getString(R.string.USER_DATA_TUTORS_SAVED, "mum@example.org"), tap(R.id.user_data_save_tutors))
    }
}
