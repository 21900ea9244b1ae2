/*
 * Drives the promotional-code form on a running MainActivity against the local server. setUp
 * starts the main screen and opens More. The test then sends a known code and an unknown one on
 * the same form, in that order. The second send must clear the success message and show the error
 * text built from the HTTP status and the request URL.
 */
package velvitro.reader_kotlin.ui.singup.viewmodels

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.catalog.toMainScreen
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity

/** The promotional code from the main screen's More section. */
@RunWith(RobolectricTestRunner::class)
class ValidateCodeViewModelTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        main = driver.start(MainActivity::class.java, driver.toMainScreen())
        driver.settle()
        main.loadViewByMenuId(R.id.nav_more)
        // A further settle lets the More section's rows show before one of them is clicked.
        driver.settle(300)
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun theLibrarysPromoCodeIsAcceptedAndAnUnknownOneRefusedWithTheLibrarysAnswer() {
        main.findViewById<View>(R.id.more_promotional_code).performClick()
        // Both views are looked up once and reused, so the second send is checked on the same
        // views the first one filled.
        val message = main.findViewById<TextView>(R.id.promotional_code_message)
        val error = main.findViewById<TextView>(R.id.promotional_code_error)
        main.findViewById<EditText>(R.id.promotional_code).setText("WELCOME26")
        main.findViewById<View>(R.id.promotional_code_send).performClick()
        // The answer comes back asynchronously, so the test waits until text appears before
        // checking it.
        driver.waitFor { message.text.isNotEmpty() }
        assertEquals("The code WELCOME26 is valid", message.text.toString())

        main.findViewById<EditText>(R.id.promotional_code).setText("NOPE")
        main.findViewById<View>(R.id.promotional_code_send).performClick()
        driver.waitFor { error.text.isNotEmpty() }
        // An empty message after the refusal shows that the earlier success text was cleared, not
        // left beside the error.
        assertEquals("", message.text.toString())
        // The error reads as the status, an arrow, then the exact request URL with the code as its
        // query parameter.
        assertEquals("404 -> http://127.0.0.1:8089/opac/api/v2/code/validate?code=NOPE", error.text.toString())
    }
}
