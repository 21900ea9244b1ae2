/*
 * A fragment that hosts a web view with pull-to-refresh, a loading overlay and a message area for
 * maintenance and disconnection screens. onCreateView inflates the binding only once, then
 * configures swipe refresh and the web view settings each time it runs. The web view client is
 * given this fragment as its OtkView, and the OtkView overrides here switch what is on screen
 * between the web view, the loading layout and the message container. The webView field can be
 * swapped for a new instance by recreateWebView, so code must reach the web view through the field
 * and not keep its own reference.
 */
package app.main.fragments

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import app.databinding2.WebViewFragmentBinding
import es.velvitro.digitalbaseltd.R
import velvitro.reader.base.view.App
import velvitro.reader.otk.view.OtkView
import velvitro.reader.otk.view.webview.OtkWebViewClient
import velvitro.reader.otk.view.webview.OtkWebview
import velvitro.reader.otk.view.webview.WebOtkChromeClient
import velvitro.reader.utils.AppUtils

open class WebViewFragment : BaseToolbarFragment(), OtkView {
    /**
     * Cached so that later onCreateView calls reuse the same binding and web view, which keeps the
     * loaded page.
     */
    private var rootView: View? = null
    private var disconnectionView: View? = null
    private var maintenanceView: View? = null
    private lateinit var webView: OtkWebview
    private lateinit var binding: WebViewFragmentBinding
    /**
     * Once disableRefresh sets this to false, nothing sets it back, and the scroll-up callback
     * then turns swipe refresh off every time it is queried.
     */
    private var canRefresh = true
    /**
     * Wraps a script in an immediately invoked function, so "a=1" becomes "javascript:(function(){
     * a=1  })()".
     */
    private var scriptFormat = "javascript:(function(){ %s  })()"
    /**
     * Allows pull-to-refresh only when the page is scrolled to the top, so a downward drag in the
     * middle of a page scrolls the page and does not refresh it.
     */
    private val scrollChangedListener = ViewTreeObserver.OnScrollChangedListener {
        binding.swipeRefresh.isEnabled = webView.scrollY == 0
    }

    private fun setupSwipeRefresh() {
        binding.swipeRefresh.setColorSchemeColors(ContextCompat.getColor(requireContext(), R.color.app_color))
        binding.swipeRefresh.setProgressBackgroundColorSchemeColor(
            ContextCompat.getColor(
                requireContext(),
                R.color.transparent
            )
        )
        // A true result means the child can still scroll up, which blocks the refresh gesture.
        binding.swipeRefresh.setOnChildScrollUpCallback { parent, _ ->
            if (canRefresh.not()) {
                parent.isEnabled = false
                parent.isRefreshing = false
                return@setOnChildScrollUpCallback false
            }
            // Viewer pages handle their own vertical scrolling, so pull-to-refresh stays off there
            val url: String = webView.url ?: ""
            // An empty URL, meaning nothing has loaded yet, gives false, so refresh stays
            // possible. A URL such as "blob:..." gives true.
            url.isNotEmpty() && (url.contains("TIPO_STREAMING")
                    || url.contains("nubereader")
                    || url.contains("/#/")
                    || url.startsWith("blob")
                    || url.contains("pdfviewer"))
        }
        binding.swipeRefresh.setOnRefreshListener {
            // isRefreshing is set before loadUrl is called, so loadUrl takes its refresh branch
            // when a page is already loaded.
            val url: String = webView.originalUrl ?: ""
            webView.prepareRefresh()
            binding.swipeRefresh.isRefreshing = true
            loadUrl(url)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        webView.setInitialScale(1)
        val dialog: FrameLayout = binding.loadingLayout
        webView.webViewClient = OtkWebViewClient(this, dialog)
        webView.webChromeClient = WebOtkChromeClient(binding.progressBar)
        webView.settings.run {
            javaScriptEnabled = true
            userAgentString = AppUtils.getUserAgent()
            setAppCacheEnabled(false)
            saveFormData = false
            allowFileAccess = true
            domStorageEnabled = true
            setGeolocationEnabled(true)
            allowUniversalAccessFromFileURLs = false
            allowFileAccessFromFileURLs = false
            loadWithOverviewMode = true
            useWideViewPort = true
        }
        webView.setLayerType(View.LAYER_TYPE_HARDWARE, null)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            webView.setRendererPriorityPolicy(
                WebView.RENDERER_PRIORITY_BOUND,
                true
            )
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        }
        // Removing the listener before adding it keeps it registered once, even though this runs
        // on every onCreateView.
        webView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
        webView.viewTreeObserver.addOnScrollChangedListener(scrollChangedListener)
    }

    private fun recreateWebView() {
        // requireContext would throw if the fragment were not attached.
        if (isAdded) {
            val layoutParams = ViewGroup.LayoutParams(
                App.getScreenWidth(),
                App.getScreenHeight()
            )
            // The listener is detached from the old view's observer, and setupWebView attaches it
            // to the new one.
            webView.viewTreeObserver.removeOnScrollChangedListener(scrollChangedListener)
            binding.webViewContainer.removeView(webView)
            webView.destroy()
            // The new view starts with no URL and no history, so the next loadUrl takes its
            // first-load branch.
            webView = OtkWebview(requireContext())
            setupWebView()
            binding.webViewContainer.addView(webView, layoutParams)
        }
    }

    open fun disableRefresh() {
        canRefresh = false
    }

    fun handleIntent(intent: Intent?) {
        (webView.webChromeClient as WebOtkChromeClient).onResult(intent)
    }

    open fun canGoBack(): Boolean {
        return webView.handleBack()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            binding = WebViewFragmentBinding.inflate(inflater, container, false)
            binding.setFragment(this)
            rootView = binding.root
            webView = binding.webview
        }
        // Inflated without a parent so the view can be added to messageContainer later. It is
        // re-inflated on every onCreateView, unlike the binding.
        disconnectionView =
            LayoutInflater.from(requireContext()).inflate(R.layout.view_disconnection, null, false)
        maintenanceView =
            LayoutInflater.from(requireContext()).inflate(R.layout.view_maintenance, null, false)
        setupSwipeRefresh()
        setupWebView()
        return rootView
    }

    /**
     * Hides the overlays, stops the refresh spinner and raises the web view above the message
     * container.
     */
    override fun onPageShown() {
        runOnUi {
            binding.messageContainer.removeAllViews()
            binding.loadingLayout.visibility = View.GONE
            binding.messageContainer.visibility = View.GONE
            binding.swipeRefresh.isRefreshing = false
            updateState(true)
            webView.visibility = View.VISIBLE
            webView.bringToFront()
        }
    }

    override fun onMaintenance() {
        runOnUi {
            // Replaces the web view, which drops the current page and history, before the
            // maintenance view is shown.
            recreateWebView()
            binding.messageContainer.removeAllViews()
            binding.messageContainer.addView(maintenanceView)
            binding.messageContainer.visibility = View.VISIBLE
            binding.messageContainer.bringToFront()
            binding.swipeRefresh.isRefreshing = false
            updateState(false)
        }
    }

    fun updateState(loaded: Boolean) {

    }

    protected open fun runJavascript(script: String) {
        // Posting to the web view runs the script on the UI thread after the work already queued.
        webView.post {
            val js = String.format(scriptFormat, script)
            webView.evaluateJavascript(js, ::onJsResult)
        }
    }

    private fun onJsResult(result: String) {

    }

    override fun onConnectionChanged(connected: Boolean) {
        runOnUi {
            // The view is recreated only when connected is true. In both cases the disconnection
            // view fills the message container.
            if (connected) recreateWebView()
            binding.messageContainer.removeAllViews()
            binding.messageContainer.addView(disconnectionView)
            binding.messageContainer.visibility = View.VISIBLE
            binding.messageContainer.bringToFront()
            binding.swipeRefresh.isRefreshing = false
            updateState(false)
        }
    }

    override fun onPause() {
        super.onPause()
        // Forwards the fragment pause so the web view pauses along with the fragment.
        webView.onPause()
    }

    open fun loadUrl(url: String) {
        // The branch is chosen when the post runs: with no URL loaded yet, the URL is loaded
        // without calling onPageShown. During a swipe refresh, the current page is refreshed and
        // the url argument is not used. Otherwise, the page is shown and the new URL is loaded.
        webView.post {
            if (webView.url == null) {
                webView.loadUrl(url)
            } else if (binding.swipeRefresh.isRefreshing) {
                onPageShown()
                webView.refresh()
            } else {
                onPageShown()
                webView.loadUrl(url)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Resumes the web view that onPause paused.
        webView.onResume()
    }

    override fun onLoadingStarted() {
        runOnUi {
            binding.messageContainer.visibility = View.GONE
            // During a swipe refresh the spinner already shows progress, so the full loading
            // layout is shown only for other loads. The web view stays hidden until onPageShown
            // runs.
            if (binding.swipeRefresh.isRefreshing) {
                binding.progressBar.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            } else {
                binding.loadingLayout.visibility = View.VISIBLE
                binding.progressBar.visibility = View.GONE
            }
            webView.visibility = View.GONE
        }
    }
}
