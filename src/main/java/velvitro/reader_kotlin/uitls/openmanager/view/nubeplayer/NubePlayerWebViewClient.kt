package velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer

import android.webkit.WebView
import android.webkit.WebViewClient
import velvitro.reader.nubePlayer.view.NubePlayerView

/**
 * Keeps the player's pages in its WebView and tells the view when a page has loaded.
 */
class NubePlayerWebViewClient(private val view: NubePlayerView) : WebViewClient() {

    override fun onPageFinished(webView: WebView, url: String?) {
        super.onPageFinished(webView, url)
        view.hideNonVideoView()
    }
}
