/*
 * Hosts WebViewFragment inside a Robolectric BaseActivity, loads a portal page from StubServer,
 * then fakes going offline and a failed main-frame load to check that the fragment's message
 * container shows the disconnection view. The StartDriver built before each test is stopped after
 * it, and Koin is stopped too, so the next test starts with a fresh dependency graph.
 */
package app.main.fragments

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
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
import stubserver.StubServer
import velvitro.reader.base.view.StartDriver

@RunWith(RobolectricTestRunner::class)
class WebViewFragmentTest {
    private lateinit var driver: StartDriver

    @Before fun setUp() {
        driver = StartDriver()
    }

    @After fun tearDown() {
        driver.stop()
        stopKoin()
    }

    @Test fun aPortalPageLoadsAndShowsTheDisconnectionViewWhenItFailsOffline() {
        val host = Robolectric.buildActivity(BaseActivity::class.java).setup().get()
        val fragment = WebViewFragment()
        // commitNow attaches the fragment synchronously, so requireView below already has a view
        // to search once loadUrl has run.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val url = "http://127.0.0.1:${StubServer.PORT}/web/portal"
        fragment.loadUrl(url)
        driver.settle()
        val webView = fragment.requireView().findViewById<WebView>(R.id.webview)
        // The shadow records the last URL handed to loadUrl, so this proves the fragment passed
        // the address to its WebView, not that any page rendered.
        assertEquals(url, shadowOf(webView).lastLoadedUrl)

        // Clearing the active network info before the error makes the connectivity manager report
        // no network, which is the offline case under test.
        shadowOf(host.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).setActiveNetworkInfo(null)
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        val error = object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription(): CharSequence = "net::ERR_INTERNET_DISCONNECTED"
        }
        // The error goes straight to the client the fragment set on its WebView; isForMainFrame is
        // true, so the failure concerns the page itself.
        shadowOf(webView).webViewClient.onReceivedError(webView, request, error)
        driver.settle(300)
        val messages = fragment.requireView().findViewById<ViewGroup>(R.id.messageContainer)
        assertEquals(View.VISIBLE, messages.visibility)
        assertNotNull(messages.findViewById<View>(R.id.disconnectionText))
    }
}
