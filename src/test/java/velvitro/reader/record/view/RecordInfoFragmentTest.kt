package velvitro.reader.record.view

import android.content.Intent
import android.view.View
import android.widget.TextView
import com.google.gson.JsonParser
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import velvitro.reader.base.view.StartDriver
import velvitro.reader.domain.ClientLibrary
import velvitro.reader.main.view.MainActivity
import velvitro.reader.reader.base.view.ReaderViewActivity
import velvitro.reader.record.model.network.RegisterView
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.widgets.ButtonView
import java.net.HttpURLConnection
import java.net.URL

/** The record card of a patron whose session is in place (reader, patron 1001): it opens, borrows and holds. */
@RunWith(RobolectricTestRunner::class)
class RecordInfoFragmentTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        // The token is the token field of the login JSON reply. It is stored before MainActivity
        // starts so the activity finds the session in place.
        val token = JsonParser.parseString(call("POST", "/opac/api/v2/login", "userId=reader&password=reader123")).asJsonObject["token"].asString
        AppPreferences.getInstance().apply {
            saveClientLibrary(ClientLibrary().apply { clientId = "DIGITALBASELTD"; url = "http://127.0.0.1:8089" })
            saveUserId("1001")
            saveUserName("reader")
            saveActivateUserPassword("reader123")
            saveOtkToken(token)
            // The expiry is set 3,600,000 ms, which is one hour, after now.
            saveOtkTokenExpiredDate(System.currentTimeMillis() + 3_600_000)
        }
        main = driver.start(MainActivity::class.java, Intent(Intent.ACTION_MAIN))
        driver.settle()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Opens the record through MainActivity with CATALOG as the register view. Once the driver has
     * settled, it returns the RecordScreen card's view.
     */
    private fun open(recordId: String): View {
        main.openRecord(recordId, RegisterView.CATALOG)
        driver.settle()
        return screen().recordInfo.requireView()
    }

    /**
     * The plain cast throws if no RecordScreen is found under RecordScreen.TAG.
     */
    private fun screen() = main.sectionOnScreen().childFragmentManager.findFragmentByTag(RecordScreen.TAG) as RecordScreen

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun View.loanButton() = findViewById<ButtonView>(R.id.btnLoan)

    @Test fun aRecordOpensWithItsInformationAndThePatronsLoan() {
        val card = open("r1")

        assertEquals(listOf("r1", "The Harbour Lights", "Mara Quill", "A lighthouse keeper's year."),
            listOf(main.openedRecordId, card.text(R.id.txtTitle), card.text(R.id.txtAutor), card.text(R.id.txtDescription)))
        assertEquals(ButtonView.Type.ONLOAN.value, card.loanButton().typeButton)
    }

    /** The card's "on loan" button opens the loan in its player: r1 in the reader. */
    @Test fun theOnLoanButtonOpensTheLoanInTheReader() {
        val card = main.tapCatalogTitle(driver, "The Harbour Lights").requireView()
        assertEquals(ButtonView.Type.ONLOAN.value, card.loanButton().typeButton)
        card.loanButton().performClick()
        assertEquals(ReaderViewActivity::class.java.name, driver.nextStartedActivity()!!.component!!.className)
    }

    /** The button reads its state: a free copy Borrow, then On loan; a copy lent to another patron Hold, then On hold. */
    @Test fun theLoanButtonReadsItsState() {
        // Patron 1002 checks out r4 under its own login token before any card opens.
        call("POST", "/opac/api/v2/records/r4/checkout", "patronId=1002", login("second", "second123"))
        // A local helper that requires the button to be shown before its text is read.
        fun RecordInfoFragment.words() = requireView().loanButton().also { assertTrue(it.isShown) }.text.toString()
        // Each triple holds a title, the button text before the tap and the text after it. Back
        // and a settle return to the catalog between rounds.
        for ((title, before, after) in listOf(Triple("Maps of the Old Coast", "Borrow", "On loan"), Triple("The Quiet Engine", "Hold", "On hold"))) {
            val card = main.tapCatalogTitle(driver, title)
            assertEquals(before, card.words())
            card.requireView().loanButton().performClick()
            // The new text comes only after the server answers, hence the wait before the assert.
            driver.waitFor { card.words() == after }
            assertEquals(after, card.words())
            main.onBackPressed()
            driver.settle(300)
        }
    }

    @Test fun borrowingAFreeCopyCreatesTheLoan() {
        val card = open("r3")
        assertEquals(ButtonView.Type.LOAN.value, card.loanButton().typeButton)

        card.loanButton().performClick()
        driver.settle()

        assertEquals(ButtonView.Type.ONLOAN.value, card.loanButton().typeButton)
        // The checkouts are read back from the server and sorted, so r1, already on loan at the
        // start, and r3 compare in a fixed order.
        assertEquals(listOf("r1", "r3"), checkouts("1001"))
    }

    @Test fun aHoldIsPlacedAndListedIntoRoomAndAReadyOneBorrowed() {
        call("POST", "/opac/api/v2/records/r4/checkout", "patronId=1002", login("second", "second123"))
        val card = open("r4")
        assertEquals(ButtonView.Type.HOLD.value, card.loanButton().typeButton)

        card.loanButton().performClick()
        driver.settle()
        assertEquals(ButtonView.Type.ALREADY_HOLD.value, card.loanButton().typeButton)

        var listed: List<String> = emptyList()
        // HoldsRepository is called directly. listed is only filled if onHoldsLoaded runs before
        // the settle ends; onError leaves it empty, which fails the assert.
        app.holds.HoldsRepository().loadHolds(0, 20, object : app.holds.HoldsListener {
            override fun onError(errorMessage: String?) = Unit
            override fun onHoldsLoaded(holdsList: List<velvitro.reader_kotlin.data.database.entity.Book>) {
                listed = holdsList.map { it.recordId!! }
            }
        })
        driver.settle()
        assertEquals(listOf("r2", "r4"), listed)

        // The other patron returns r2, held by this one: the card offers the copy, and checking it out makes the loan.
        call("POST", "/opac/api/v2/checkouts/502/return", "patronId=1002", login("second", "second123"))
        // After patron 1002 returns checkout 502, r2 must read LOAN for this patron, who holds it.
        val ready = open("r2")
        assertEquals(ButtonView.Type.LOAN.value, ready.loanButton().typeButton)
        ready.loanButton().performClick()
        driver.settle()
        assertEquals(ButtonView.Type.ONLOAN.value, ready.loanButton().typeButton)
        assertEquals(listOf("r1", "r2"), checkouts("1001"))
    }

    /**
     * Logs in as [user] with the same form POST that setUp uses, and returns the token string from
     * the JSON reply.
     */
    private fun login(user: String, password: String) =
        JsonParser.parseString(call("POST", "/opac/api/v2/login", "userId=$user&password=$password")).asJsonObject["token"].asString

    /**
     * Returns the record ids of [patronId]'s checkouts, read with a new reader login. They are
     * sorted so tests compare lists whatever order the server sends.
     */
    private fun checkouts(patronId: String) =
        JsonParser.parseString(get("/opac/api/v2/patrons/$patronId/checkouts", login("reader", "reader123"))).asJsonArray
            .map { it.asJsonObject["recordId"].asString }.sorted()

    private fun connection(method: String, path: String, token: String?) =
        (URL("http://127.0.0.1:8089$path").openConnection() as HttpURLConnection).apply {
            requestMethod = method
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
        }

    private fun get(path: String, token: String): String =
        connection("GET", path, token).run { inputStream.bufferedReader().use { it.readText() } }

    /**
     * Sends the form url-encoded in the request body and returns the response body. Reading
     * inputStream throws for an error status, which fails the test.
     */
    private fun call(method: String, path: String, form: String, token: String? = null): String = connection(method, path, token).run {
        doOutput = true
        setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
        outputStream.use { it.write(form.toByteArray()) }
        inputStream.bufferedReader().use { it.readText() }
    }
}
