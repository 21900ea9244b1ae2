/*
 * Shows a web page in a WebView, either as a reader or as a player, with the mode, address and
 * title taken from the launching intent. onCreate inflates the binding and registers a receiver
 * for audio becoming noisy; onPostCreate reads the extras, builds the fullscreen chrome client,
 * configures the WebView and queues the page load, in that order. A noisy-audio broadcast and the
 * back button both run the same pause script in the page. Back finishes the activity only once the
 * script has returned, then destroys the WebView after a delay. The receiver registered in
 * onCreate is removed in onDestroy.
 */
package velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer

import android.annotation.SuppressLint
import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.media.AudioManager
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.lifecycleScope
import app.generated.databinding.ActivityNubePlayerBinding
import app.bookshelf.open.nube.NubeMode
import app.main.fragments.BaseActivity
import velvitro.reader.nubePlayer.view.NubePlayerView
import velvitro.reader.utils.AppUtils
import velvitro.reader.utils.data.AppLogger
import velvitro.reader_kotlin.uitls.openmanager.viewmodel.NubePlayerViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class NubePlayerActivity : BaseActivity(), NubePlayerView {
    private val viewModel by viewModel<NubePlayerViewModel>()
    /**
     * The %s is filled with pauseScript by String.format, so the statement runs inside an
     * immediately invoked function and its variables stay out of the page's global scope.
     */
    val scriptTemplate = "javascript:(function(){ %s  })()"
    /**
     * Clicks the first element carrying both classes iconButton and pause; if the page has none,
     * indexing gives undefined and the click throws inside the page.
     */
    val pauseScript =
      "document.getElementsByClassName('iconButton pause')[0].click(); console.log('PAUSE PLAYING')"
    private var title: String = ""
    private var url: String = ""
    /**
     * Kept when the intent has no extras, so updateTitle then treats the page as a reader.
     */
    private var playerType: NubeMode = NubeMode.NUBEREADER

    /**
     * Assigned in onPostCreate before setupWebView reads it; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var videoChromeClient: FullscreenVideoChromeClient
    private lateinit var binding: ActivityNubePlayerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityNubePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.lifecycleOwner = this
        binding.viewModel = viewModel
        lifecycleScope.launchWhenStarted {
        }
        val intentFilter = IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY)
        // Paired with unregisterReceiver in onDestroy, so each created activity registers exactly
        // once.
        registerReceiver(audioNoisyReceiver, intentFilter)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        applyBackArrowIcon()
        // Must run before loadUrlOnWebView, because it is the only place url is set.
        handleIntent(intent)
        val nonVideoView: View = binding.root
        val videoViewContainer: ConstraintLayout = binding.containerVideoView
        val loadingView: FrameLayout = binding.loadingView
        val webView: WebView = binding.webView
        // The root is the non-video view, and the loading view is shown and hidden by the client
        // while native video prepares.
        videoChromeClient = FullscreenVideoChromeClient(nonVideoView, videoViewContainer, loadingView, webView)
        videoChromeClient.setActivity(this@NubePlayerActivity)
        setupWebView()
        loadUrlOnWebView(url)
    }

    private val audioNoisyReceiver: BroadcastReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            if (AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                // Posting moves the script call onto the WebView's thread, since WebView methods
                // must be called there.
                binding.webView.post {
                    val evaluate = String.format(scriptTemplate, pauseScript)
                    binding.webView.evaluateJavascript(evaluate, null)
                }
            }
        }
    }

    private fun handleIntent(intent: Intent) {
        val extras = intent.extras
        if (extras != null) {
            url = extras.getString("bundle_nubereader_url", "")
            // The cast fails with an exception if the extra is missing or not a NubeMode.
            playerType = extras.get("bundle_nubereader_type") as NubeMode
            title = extras.getString("bundle_nubereader_title", "")
            updateTitle()
            if (playerType == NubeMode.NUBEREADER) AppLogger.logNubeReader(url) else AppLogger.logNubePlayer(url)
        }
    }

    private fun updateTitle() {
        // Reader mode hides the loading view at once; player and course modes keep it until
        // hideNonVideoView or the client hides it. With an empty title in course mode, the title
        // becomes NubePlayer; any other mode leaves the title unchanged.
        if (playerType == NubeMode.NUBEREADER) {
            binding.loadingView.visibility = View.GONE
            setTitle(if (title.isEmpty()) "NubeReader" else title)
        } else if (playerType == NubeMode.NUBEPLAYER || playerType == NubeMode.NUBECOURSE) {
            setTitle(if (title.isEmpty()) "NubePlayer" else title)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setupWebView() {
        with(binding.webView) {
            settings.apply {
                // Together with useWideViewPort and loadWithOverviewMode below, this makes the
                // page start zoomed out to the screen width.
                setInitialScale(1)
                javaScriptEnabled = true
                userAgentString = AppUtils.userAgent()

                setAppCacheEnabled(false)
                setSaveFormData(false)
                allowFileAccess = false
                domStorageEnabled = true
                allowFileAccessFromFileURLs = false
                allowUniversalAccessFromFileURLs = false
                loadWithOverviewMode = true
                useWideViewPort = true
            }
            setLayerType(View.LAYER_TYPE_HARDWARE, null)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                // The true argument waives the bound priority while the WebView is not visible.
                setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_BOUND, true)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Lets a secure page load some insecure content and keeps third-party cookies for
                // this WebView.
                settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
                CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
            }
            webViewClient = NubePlayerWebViewClient(this@NubePlayerActivity)
            webChromeClient = videoChromeClient
        }
    }

    private fun loadUrlOnWebView(url: String) {
        // Posting queues the load behind pending work on the WebView's thread, after setupWebView
        // has installed both clients.
        binding.webView.post { loadUrlInView(this, url) }
    }

    private fun loadUrlInView(activity: NubePlayerActivity, url: String) {
        activity.binding.webView.loadUrl(url)
    }

    override fun hideNonVideoView() {
        binding.loadingView.visibility = View.GONE
    }

    override fun moveDatabaseFrom(contextBottom: Context?, db: String?): Boolean {
        return super.moveDatabaseFrom(contextBottom, db)
    }

    override fun onDestroy() {
        unregisterReceiver(audioNoisyReceiver)
        super.onDestroy()
    }

    override fun onBackPressed() {
        // super is not called; the activity finishes only from the script callback, so playback is
        // paused first.
        binding.webView.post { runPauseScript(this) }
    }

    private fun runPauseScript(activity: NubePlayerActivity) {
        activity.binding.webView.evaluateJavascript(
            String.format(
                activity.scriptTemplate,
                activity.pauseScript
            )
        ) { s -> finishWithResult(activity, s) }
    }

    private fun finishWithResult(activity: NubePlayerActivity, s: String?) {
        // The result is RESULT_OK whatever value the script returned.
        activity.setResult(Activity.RESULT_OK)
        activity.finish()
        val webView: WebView = activity.binding.webView
        // The WebView is destroyed 2500 ms after finish() rather than at once.
        webView.postDelayed({ webView.destroy() }, 2500)
    }
}
