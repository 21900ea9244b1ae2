package velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer

import android.view.View
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import app.bookshelf.open.link.NubePlayerLauncher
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

@RunWith(RobolectricTestRunner::class)
class NubePlayerActivityTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun theWebPlayerLoadsItsUrlUnderTheGivenTitleAndDropsTheLoadingViewOnceLoaded() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val url = "http://127.0.0.1:${StubServer.PORT}/web/player-r5"
        NubePlayerLauncher(host, null, url, "Sleeper trains").start()
        val player = driver.start(NubePlayerActivity::class.java, shadowOf(host).nextStartedActivity)
        driver.settle()

        val webView = player.findViewById<WebView>(R.id.webView)
        assertEquals(url, shadowOf(webView).lastLoadedUrl)
        assertEquals("Sleeper trains", player.title.toString())
        assertEquals(View.VISIBLE, player.findViewById<View>(R.id.loadingView).visibility)
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals(View.GONE, player.findViewById<View>(R.id.loadingView).visibility)
    }
}
