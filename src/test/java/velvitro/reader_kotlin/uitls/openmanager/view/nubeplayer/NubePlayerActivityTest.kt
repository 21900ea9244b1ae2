/*
 * Two tests of the web player screen. Each builds a bare AppCompatActivity as host for
 * NubePlayerLauncher and turns the intent it started into NubePlayerActivity. The first checks the
 * WebView URL, the title and that the loading view stays visible until the page finishes. The
 * second counts receivers on the application for ACTION_AUDIO_BECOMING_NOISY while the player is
 * up and after it is destroyed.
 */
package velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer

import android.media.AudioManager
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
        // Robolectric's WebView loads no page and calls no callbacks, so the client's
        // onPageFinished is called by hand to trigger the hide.
        shadowOf(webView).webViewClient.onPageFinished(webView, url)
        assertEquals(View.GONE, player.findViewById<View>(R.id.loadingView).visibility)
    }

    @Test fun theHeadphonesListenerGoesWithThePlayer() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        NubePlayerLauncher(host, null, "http://127.0.0.1:${StubServer.PORT}/web/player-r5", "Sleeper trains").start()
        // This test uses a controller, not driver.start, so that it can destroy the player and
        // watch the receiver go.
        val player = Robolectric.buildActivity(NubePlayerActivity::class.java, shadowOf(host).nextStartedActivity).setup()
        // Counts receivers on the application whose filter holds the becoming-noisy action, the
        // broadcast sent when audio output is about to switch, as when headphones are unplugged.
        fun listeners() = shadowOf(driver.app).registeredReceivers.count { it.intentFilter.hasAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY) }
        assertEquals(1, listeners())
        player.pause().stop().destroy()
        // After destroy none may remain, or the receiver would outlive the screen.
        assertEquals(0, listeners())
    }
}
