/*
 * Shows an external URL in a WebView under a toolbar title, taking the title, URL and resource id
 * from the launching intent's extras. onCreate binds the layout, configures the WebView and then
 * loads the link. For a link containing open.spotify, it swaps in a chrome client that grants
 * protected-media requests. Time on screen is measured from each onResume to the next onStop and
 * is reported through the view model, but only when a resource id was given.
 */
package velvitro.reader_kotlin.uitls.openmanager.view

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import androidx.lifecycle.lifecycleScope
import app.databinding2.ExternalLinkBinding
import app.main.fragments.BaseActivity
import java.util.Calendar
import kotlinx.coroutines.flow.collect
import velvitro.reader_kotlin.ui.recoverPass.viewmodels.RecoverPassViewModel
import velvitro.reader_kotlin.uitls.openmanager.viewmodel.ExternalLinkViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class ExternalLinkActivity : BaseActivity() {

    private var title = ""
    private var url = ""
    private var resourceId = ""
    /**
     * -1 means no viewing interval is open, and onStop reports only when a start time is set.
     */
    private var startTime: Long = -1

    private val viewModel: ExternalLinkViewModel by viewModel()
    private lateinit var binding: ExternalLinkBinding

    /**
     * Grants only the protected media id resource; any other request falls through to the base
     * implementation.
     */
    class PermissionChromeClient : WebChromeClient() {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        override fun onPermissionRequest(request: PermissionRequest) {
            // Returns after the first protected-media match, so only that one resource is granted
            // even when others were requested.
            for (permission in request.resources) {
                when (permission) {
                    "android.webkit.resource.PROTECTED_MEDIA_ID" -> {
                        request.grant(arrayOf(permission))
                        return
                    }
                }
            }
            super.onPermissionRequest(request)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ExternalLinkBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.setLifecycleOwner(this)
        binding.setViewModel(viewModel)

        lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect { viewState -> handleRecoverPassState(viewState) }
        }

        applyBackArrowIcon()
        setupWebView()

        // With no extras, url stays empty and loadExternalLink loads nothing.
        readIntentExtras(intent)
        loadExternalLink(url, title)
    }

    private fun readIntentExtras(intent: Intent) {
        val bundle = intent.extras
        if (bundle != null) {
            title = bundle.getString("bundler_title", "")
            url = bundle.getString("bundler_url", "")
            resourceId = bundle.getString("bundler_resource_id", "")
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Swaps in a blank page so the current content stops before the WebView is paused.
        binding.webView.loadUrl("about:blank")
        binding.webView.onPause()
    }

    override fun onResume() {
        super.onResume()

        binding.webView.onResume()
        startTime = Calendar.getInstance().timeInMillis
    }

    override fun onStop() {
        super.onStop()

        val stopTime = Calendar.getInstance().timeInMillis
        // For example, resuming at 1000 ms and stopping at 61000 ms reports that pair and resets
        // startTime. A second onStop without a new onResume then sends nothing.
        if (resourceId.isNotEmpty() && startTime > -1) {
            viewModel.openExternalLink(resourceId, startTime, stopTime)
            startTime = -1
        }
    }

    fun setupWebView() {
        binding.webView.setInitialScale(1)
        binding.webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                binding.loadingView.visibility = View.GONE
            }
        }
        // Installs the fullscreen video client, which loadExternalLink may replace for Spotify
        // links.
        binding.webView.setWebChromeClient(FullscreenChromeClient(this))
        binding.webView.settings.builtInZoomControls = true
        binding.webView.settings.displayZoomControls = false
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.settings.userAgentString = viewModel.getDeviceUserAgent()
        binding.webView.settings.saveFormData = false
        binding.webView.settings.allowFileAccess = true
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.setGeolocationEnabled(true)
        binding.webView.settings.allowUniversalAccessFromFileURLs = false
        binding.webView.settings.allowFileAccessFromFileURLs = false
        binding.webView.settings.loadWithOverviewMode = true;
        binding.webView.settings.useWideViewPort = true;
        binding.webView.settings.allowFileAccess = true;
        binding.webView.settings.setAppCacheEnabled(true)
    }

    fun loadExternalLink(url: String, title: String) {
        if (url.isNotEmpty()) {
            setupToolbar(title, true)

            // permission needed if spotify content is loaded
            if (url.contains("open.spotify")) {
                setPermissionChromeClient()
            }
            binding.webView.loadUrl(url)
        }
    }


    private fun setPermissionChromeClient() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Replacing the client drops FullscreenChromeClient, so these pages get permission
            // handling but not fullscreen video.
            binding.webView.setWebChromeClient(PermissionChromeClient())
        }
    }

    /**
     * Receives each state the view model emits and does nothing with it.
     */
    private fun handleRecoverPassState(state: RecoverPassViewModel.RecoverPassState) {}

}
