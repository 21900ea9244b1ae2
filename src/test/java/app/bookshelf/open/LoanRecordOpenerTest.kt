package app.bookshelf.open

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.view.View
import android.webkit.WebView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.JsonParser
import app.bookshelf.domain.LoanUi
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkInfo
import stubserver.StubServer
import velvitro.reader.base.view.StartDriver
import velvitro.reader.logIn.view.LoginActivity
import velvitro.reader.main.view.MainActivity
import velvitro.reader.media.view.ExoPlayerActivity
import velvitro.reader.reader.base.view.ReaderViewActivity
import velvitro.reader.reader.containerReader.view.ContainerReaderFragment
import velvitro.reader.reader.readium.view.ReadiumContainerItemView
import velvitro.reader.utils.AppStorage
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.uitls.openmanager.view.ExternalLinkActivity
import velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer.NubePlayerActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job 16: from the launcher and the login, a tap on a loan's row of the bookshelf opens its player with its content; the
 * loading dialog closes, and each opening counts towards the recommend-this-app prompt (job 38).
 */
@RunWith(RobolectricTestRunner::class)
class LoanRecordOpenerTest {
    private lateinit var driver: StartDriver
    private lateinit var main: MainActivity

    @Before fun setUp() {
        driver = StartDriver()
    }

    @After fun tearDown() {
        // The book files' folder outlives the test (AppStorage keeps the first test's app): no loan is left downloaded
        AppStorage.getFullBookDir().listFiles()?.forEach { it.deleteRecursively() }
        driver.stop()
        stopKoin()
    }

    /** Logged in from the launcher, on Wi-Fi (streaming asks first on mobile data), the bookshelf from the bottom menu. */
    private fun shelf(user: String, password: String) {
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.logIn(driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!), user, password)
        main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        main.findViewById<View>(R.id.nav_bookshelf).performClick()
        driver.waitFor { titles().isNotEmpty() }
    }

    private fun list() = main.sectionOnScreen().requireView().findViewById<RecyclerView>(R.id.rvList)

    private fun row(at: Int): View? {
        list().scrollToPosition(at)
        driver.settle(50)
        return list().findViewHolderForAdapterPosition(at)?.itemView
    }

    private fun titles() = (0 until (list().adapter?.itemCount ?: 0)).map { (row(it)?.tag as LoanUi?)?.title }

    /** Taps the loan's row; the screen it opens, once the loading dialog is closed. */
    private fun tap(title: String): Intent {
        row(titles().indexOf(title))!!.performClick()
        val opened = driver.nextStartedActivity()!!
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        return opened
    }

    /** The page the opened web screen loads. */
    private fun page(type: Class<out Activity>, intent: Intent): String {
        val screen = driver.start(type, intent)
        driver.settle(300)
        return shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl
    }

    /** The patron borrows titles as the record card would (the seed lends the first of each kind only). */
    private fun borrow(vararg paths: String) {
        fun post(path: String, form: String, token: String = "") = (URL("http://127.0.0.1:${StubServer.PORT}$path").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            if (token.isNotEmpty()) setRequestProperty("Authorization", "Bearer $token")
            outputStream.use { it.write(form.toByteArray()) }
            inputStream.bufferedReader().use { it.readText() }
        }
        val token = JsonParser.parseString(post("/opac/api/v2/login", "userId=second&password=second123")).asJsonObject["token"].asString
        paths.forEach { post("/opac/api/v2/records/$it/checkout", "patronId=1002", token) }
    }

    private fun readings() = driver.app.getSharedPreferences("ShareThisApp", Context.MODE_PRIVATE).getInt("share_event_reading", 0)

    @Test fun eachKindOfLoanOpensItsPlayerWithItsContent() {
        borrow("r3", "r5", "r6/items/i1")
        shelf("second", "second123")
        val base = "http://127.0.0.1:${StubServer.PORT}"
        // E-books without DRM and the video stream in the web player, the web title opens as an external link
        assertEquals("$base/opac/api/v2/checkouts/502/file", page(NubePlayerActivity::class.java, tap("A Year of Small Gardens")))
        assertTrue(page(NubePlayerActivity::class.java, tap("Maps of the Old Coast")).matches(Regex("$base/opac/api/v2/checkouts/\\d+/file")))
        assertEquals("$base/web/player-r5", page(NubePlayerActivity::class.java, tap("Night Trains")))
        assertEquals("$base/web/html-r7", page(ExternalLinkActivity::class.java, tap("Harbour Guide Online")))
        // The podcast's free episode goes to the media player
        assertEquals(ExoPlayerActivity::class.java.name, tap("Library Talks").component!!.className)
        assertEquals(5, readings())
    }

    @Test fun aStreamedEbookOpensAgainFromItsFileWithItsText() {
        shelf("reader", "reader123")
        assertTrue(tap("The Harbour Lights").getBooleanExtra("request_open_streaming", false))
        val file = File(AppStorage.getFullBookDir(), "r1")
        // The streamed opening keeps the book's file: the second opening reads it once it is whole
        val size = JsonParser.parseString(URL("http://127.0.0.1:${StubServer.PORT}/opac/api/v2/records/r1/info").readText()).asJsonObject["size"].asLong
        driver.waitFor { file.length() == size }

        val again = tap("The Harbour Lights")
        assertEquals(file.path, again.getStringExtra("request_open_book_path"))
        val reader = driver.start(ReaderViewActivity::class.java, again)
        driver.waitFor { reader.supportFragmentManager.findFragmentByTag(ContainerReaderFragment::class.java.name) != null }
        val page = (reader.supportFragmentManager.findFragmentByTag(ContainerReaderFragment::class.java.name) as ContainerReaderFragment)
            .itemPresenter as ReadiumContainerItemView
        driver.waitFor { shadowOf(page.itemView as WebView).lastLoadDataWithBaseURL != null }
        assertTrue(shadowOf(page.itemView as WebView).lastLoadDataWithBaseURL.data.contains("The keeper climbs the stairs at dusk."))
        assertEquals(2, readings())
    }
}
