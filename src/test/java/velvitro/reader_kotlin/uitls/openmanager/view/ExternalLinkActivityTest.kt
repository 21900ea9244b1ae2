/*
 * Opens a web loan through ExternalLinkLauncher and checks that the WebView loaded the loan's URL.
 * It then checks that closing the screen posts a reading-time record to the local server.
 * statistics() reads the server state's private statistics list by reflection to see what the
 * server received.
 */
package velvitro.reader_kotlin.uitls.openmanager.view

import android.webkit.WebView
import app.catalog.toMainScreen
import app.bookshelf.open.link.ExternalLinkLauncher
import com.google.gson.JsonObject
import es.velvitro.digitalbaseltd.R
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubserver.StubServer
import velvitro.reader.base.view.StartDriver
import velvitro.reader.main.view.MainActivity
import velvitro.reader.utils.AppUtils

@RunWith(RobolectricTestRunner::class)
class ExternalLinkActivityTest {
    private lateinit var server: StubServer
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        // The server handle is kept so that statistics() can reach its state.
        server = StubServer.start()
        driver = StartDriver()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Suppress("UNCHECKED_CAST")
    private fun statistics(): List<JsonObject> =
        server.state.javaClass.getDeclaredField("statistics").apply { isAccessible = true }.get(server.state) as List<JsonObject>

    @Test fun anHtmlLoanOpensItsUrlAndPostsTheReadingTimeWhenClosed() {
        val main = driver.start(MainActivity::class.java, driver.toMainScreen())

        val url = "http://127.0.0.1:${StubServer.PORT}/web/html-r9"
        ExternalLinkLauncher(main, "A web title", url, "r9").start()
        // The started intent is built into a controller so that the test can later take the
        // activity through pause, stop and destroy.
        val link = Robolectric.buildActivity(ExternalLinkActivity::class.java, driver.nextStartedActivity()!!).setup()
        driver.settle()
        assertEquals(url, shadowOf(link.get().findViewById<WebView>(R.id.webView)).lastLoadedUrl)

        // The post is only expected after this teardown; the long settle gives it time to reach
        // the server.
        link.pause().stop().destroy()
        driver.settle(3000)
        // Exactly one statistic must arrive, for patron 1001.
        assertEquals(listOf("1001"), statistics().map { it.get("patronId").asString })
        // The reading time is posted for the record, from this app
        assertEquals("r9", statistics()[0].get("bookId").asString)
        // format carries the app's user agent, not a file format.
        assertEquals(AppUtils.getUserAgent(), statistics()[0].get("format").asString)
    }
}
