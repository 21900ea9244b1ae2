/*
 * Follows one hold through the app and the server. r2 shows as held on its card, is cancelled from
 * the holds list, is held again, and is checked out once the other patron returns the copy.
 * Screens are found as child fragments of the current section by tag, and the holds list is read
 * from its data binding's RecyclerView. A helper logs in as a seeded patron over OkHttp and makes
 * one authenticated call, so the test can read and change server data between UI steps.
 */
package velvitro.reader_kotlin.ui.holds.views

import android.view.View
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import app.catalog.tapCatalogRecord
import app.catalog.toMainScreen
import app.databinding2.HoldsLoadingBinding
import es.velvitro.digitalbaseltd.R
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import stubserver.StubServer
import velvitro.reader.base.view.App
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.record.view.RecordScreen
import velvitro.reader.utils.widgets.ButtonView

/** The holds list, from a held title's card and from the More section: a hold is cancelled, a ready one checked out. */
@RunWith(RobolectricTestRunner::class)
class HoldsFragmentTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
        main = driver.start(MainActivity::class.java, driver.toMainScreen()).also { driver.settle() }
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    /**
     * Finds a child fragment of the section on screen by tag; the result is null while that screen
     * isn't open.
     */
    private fun screen(tag: String) = main.sectionOnScreen().childFragmentManager.findFragmentByTag(tag)

    /**
     * The cast is unchecked, so this may only run once the record screen is present; the waits
     * check screen first.
     */
    private fun loanButton() = (screen(RecordScreen.TAG) as RecordScreen).recordInfo.requireView().findViewById<ButtonView>(R.id.btnLoan)

    private fun rows(): List<View> {
        // A missing holds screen gives an empty list, so waits on the rows can poll before the
        // screen opens.
        val list = DataBindingUtil.getBinding<HoldsLoadingBinding>(screen(HoldsFragment.TAG)?.view ?: return emptyList())!!.recyclerView
        // Measuring and laying out at a fixed 1000 by 2000 makes the list bind its view holders;
        // positions without a bound holder are dropped.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView }
    }

    /** The stand-in server's answer to a call of a seeded patron (user, password user + "123"): a form posted, or a GET. */
    private fun server(user: String, path: String, form: String? = null): String {
        // A non-null form turns the request into a URL-encoded POST; otherwise it stays a GET.
        fun request(path: String, form: String?) = Request.Builder().url("http://127.0.0.1:${StubServer.PORT}$path")
            .apply { form?.let { post(it.toRequestBody("application/x-www-form-urlencoded".toMediaType())) } }
        val http = OkHttpClient()
        // Each call logs in again and reads the token from the JSON body. It then sends the token
        // as a Bearer header on the real call and returns that call's body as a string.
        val token = http.newCall(request("/opac/api/v2/login", "userId=$user&password=${user}123").build()).execute()
            .use { JSONObject(it.body!!.string()).getString("token") }
        return http.newCall(request(path, form).header("Authorization", "Bearer $token").build()).execute().use { it.body!!.string() }
    }

    /**
     * Collects recordId from each object of a JSON array, sorted so the server's order doesn't
     * matter.
     */
    private fun recordIds(json: String) = JSONArray(json).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("recordId") } }.sorted()

    @Test fun aHoldIsCancelledFromTheListAndAReadyOneCheckedOut() {
        // r2, held in the seed while the other patron has its copy: the card knows the hold and opens the holds list
        main.tapCatalogRecord(0, 1)
        // The tapped record is r2, whose loan button must show the hold kept in the seed.
        driver.waitFor { screen(RecordScreen.TAG) != null && loanButton().typeButton == ButtonView.Type.ALREADY_HOLD.value }
        assertEquals(ButtonView.Type.ALREADY_HOLD.value, loanButton().typeButton)
        loanButton().performClick()
        driver.waitFor { rows().isNotEmpty() }
        assertEquals(listOf("A Year of Small Gardens"), rows().map { it.findViewById<TextView>(R.id.hold_title).text.toString() })
        // While the copy is still on loan, the hold's row hides its checkout button.
        assertEquals(View.GONE, rows()[0].findViewById<View>(R.id.hold_checkout).visibility)
        rows()[0].findViewById<View>(R.id.hold_cancel).performClick()
        driver.waitFor { rows().isEmpty() }
        // After the cancel, both the patron's holds on the server and the local book table are
        // empty.
        assertEquals(emptyList<String>(), recordIds(server("reader", "/opac/api/v2/patrons/1001/holds")))
        assertEquals(emptyList<String>(), App.getDatabase().bookDao.getAll().map { it.recordId })

        // Held again from the card; once the other patron returns it, the holds list of the More section checks it out
        main.onBackPressed()
        main.onBackPressed()
        main.tapCatalogRecord(0, 1)
        driver.waitFor { screen(RecordScreen.TAG) != null && loanButton().typeButton == ButtonView.Type.HOLD.value }
        loanButton().performClick()
        driver.waitFor { loanButton().typeButton == ButtonView.Type.ALREADY_HOLD.value }
        // Returns checkout 502 as the second patron, which frees r2's copy for the waiting hold.
        server("second", "/opac/api/v2/checkouts/502/return", "patronId=1002")
        main.loadViewByMenuId(R.id.nav_more)
        main.sectionOnScreen().requireView().findViewById<View>(R.id.more_holds).performClick()
        driver.waitFor { rows().isNotEmpty() }
        // With the copy free, the row's checkout empties the holds, and the server's checkouts for
        // the reader become r1 and r2.
        rows()[0].findViewById<View>(R.id.hold_checkout).performClick()
        driver.waitFor { rows().isEmpty() }
        assertEquals(listOf("r1", "r2"), recordIds(server("reader", "/opac/api/v2/patrons/1001/checkouts")))
    }
}
