/*
 * Tests how OtkWebViewClient turns WebView error callbacks into calls on its OtkView. The
 * recording view appends one string per callback to events, so each test asserts the exact
 * sequence of calls made. Requests are built by hand with a chosen main-frame flag, and the
 * network error is a host-lookup failure.
 */
package velvitro.reader.otk.view.webview

import android.content.Context
import android.net.ConnectivityManager
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import velvitro.reader.otk.view.OtkView

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OtkWebViewClientTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    private val events = mutableListOf<String>()
    private val view = object : OtkView {
        override fun onLoadingStarted() { events += "loading" }
        override fun onPageShown() { events += "shown" }
        override fun onMaintenance() { events += "maintenance" }
        override fun onConnectionChanged(connected: Boolean) { events += "connection:$connected" }
    }
    /**
     * JUnit makes a new instance for each test method, so client, view and events start fresh in
     * each test.
     */
    private val client = OtkWebViewClient(view, FrameLayout(context))
    private val webView = WebView(context)

    private fun request(mainFrame: Boolean) = object : WebResourceRequest {
        override fun getUrl(): Uri = Uri.parse("http://127.0.0.1:8089/web/portal")
        override fun isForMainFrame() = mainFrame
        override fun isRedirect() = false
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    private val hostLookupError = object : WebResourceError() {
        override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
        override fun getDescription(): CharSequence = "net::ERR_NAME_NOT_RESOLVED"
    }

    @Test fun aPageThatFailsOfflineAsksForTheDisconnectionViewAndAFailedPartOfThePageDoesNot() {
        val connectivity = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // A null active network makes code that asks ConnectivityManager for the active network
        // see the device as offline.
        shadowOf(connectivity).setActiveNetworkInfo(null)
        // The sub-resource failure comes first. The single expected event shows that it reports
        // nothing, that the main-frame failure reports the lost connection once, and that neither
        // reports loading.
        client.onReceivedError(webView, request(mainFrame = false), hostLookupError)
        client.onReceivedError(webView, request(mainFrame = true), hostLookupError)
        assertEquals(listOf("connection:false"), events)
    }

    @Test fun aPortalUnderMaintenanceAnswers503AndOtherErrorsDoNotShowMaintenance() {
        // A 404 then a 503 on the main frame: only the 503 may produce the maintenance call.
        client.onReceivedHttpError(webView, request(mainFrame = true), WebResourceResponse("text/html", "utf-8", 404, "Not Found", emptyMap(), null))
        client.onReceivedHttpError(webView, request(mainFrame = true), WebResourceResponse("text/html", "utf-8", 503, "Unavailable", emptyMap(), null))
        assertEquals(listOf("maintenance"), events)
    }
}
