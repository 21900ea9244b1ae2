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
import velvitro.reader.utils.AppPreferences
import velvitro.reader.utils.AppStorage
import velvitro.reader_kotlin.service.DownloadState
import velvitro.reader_kotlin.ui.splash.views.SplashActivity
import velvitro.reader_kotlin.uitls.openmanager.view.ExternalLinkActivity
import velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer.NubePlayerActivity
import java.io.File
import java.net.HttpURLConnection
import java.net.URL

/**
 * From the launcher and the login, a tap on a loan's row of the bookshelf opens its player, which shows or plays
 * its content; the loading dialog closes, and each opening counts towards the recommend-this-app prompt.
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

    /** Logged in from the launcher, on Wi-Fi (streaming asks first on mobile data, and nothing downloads by itself), the bookshelf. */
    private fun shelf(user: String, password: String) {
        driver.start(SplashActivity::class.java, Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        driver.logIn(driver.start(LoginActivity::class.java, driver.nextStartedActivity()!!), user, password)
        main = driver.start(MainActivity::class.java, driver.nextStartedActivity()!!)
        shadowOf(main.getSystemService(ConnectivityManager::class.java)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
            NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED))
        AppPreferences.getInstance().saveInt("settings_download_type", 2)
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

    /** What the opened web screen shows: the page its URL answers to a browser (which sends no token). */
    private fun page(type: Class<out Activity>, intent: Intent): String {
        val screen = driver.start(type, intent)
        driver.settle(300)
        return (URL(shadowOf(screen.findViewById<WebView>(R.id.webView)).lastLoadedUrl).openConnection() as HttpURLConnection).run {
            setRequestProperty("Accept", "text/html,application/xhtml+xml,application/xml;q=0.9,*/*;q=0.8")
            inputStream.bufferedReader().use { it.readText() }
        }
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
        // E-books without DRM and the video stream show in the web player, the web title opens as an external link
        assertTrue(page(NubePlayerActivity::class.java, tap("A Year of Small Gardens")).contains("<h1>A Year of Small Gardens</h1><p>January: seeds on the window sill."))
        assertTrue(page(NubePlayerActivity::class.java, tap("Maps of the Old Coast")).contains("<h1>Maps of the Old Coast</h1>"))
        assertTrue(page(NubePlayerActivity::class.java, tap("Night Trains")).contains("<h1>Night Trains</h1>"))
        assertTrue(page(ExternalLinkActivity::class.java, tap("Harbour Guide Online")).contains("<h1>Harbour Guide Online</h1>"))
        // The podcast's free episode goes to the media player (LoanPlayersTest plays it)
        assertEquals(ExoPlayerActivity::class.java.name, tap("Episode 1: Opening hours").component!!.className)
        assertEquals(5, readings())
    }

    @Test fun anEbookNotYetDownloadedShowsItsTextOnTheFirstTap() {
        borrow("r1")
        shelf("second", "second123")
        // The first tap streams it: the reader shows its text once the copy fetched for it is whole
        val first = tap("The Harbour Lights")
        assertTrue(first.getBooleanExtra("request_open_streaming", false))
        val reader = driver.start(ReaderViewActivity::class.java, first)
        val page = { (reader.supportFragmentManager.findFragmentByTag(ContainerReaderFragment::class.java.name) as ContainerReaderFragment?)
            ?.let { shadowOf((it.itemPresenter as ReadiumContainerItemView).itemView as WebView).lastLoadDataWithBaseURL?.data } ?: "" }
        assertTrue(driver.waitFor(20000) { page().contains("The keeper climbs the stairs at dusk.") })
        reader.finishWithResult()

        // That copy is the loan's download: its row leaves Idle, and the next tap opens the file
        assertTrue(driver.waitFor { (row(titles().indexOf("The Harbour Lights"))!!.tag as LoanUi).downloadStateUi is DownloadState.Done })
        assertEquals(File(AppStorage.getFullBookDir(), "r1").path, tap("The Harbour Lights").getStringExtra("request_open_book_path"))
        assertEquals(2, readings())
    }
}
