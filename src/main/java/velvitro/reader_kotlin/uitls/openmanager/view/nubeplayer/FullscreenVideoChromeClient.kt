package velvitro.reader_kotlin.uitls.openmanager.view.nubeplayer

import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.view.SurfaceView
import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity

/**
 * Moves a page's fullscreen view into videoViewContainer, switching the activity to landscape with
 * the action bar hidden, and reverses this on exit.
 */
class FullscreenVideoChromeClient(
    private val nonVideoView: View,
    private val videoViewContainer: ViewGroup,
    private val loadingView: View?,
    private val webView: WebView?
) : WebChromeClient(), MediaPlayer.OnPreparedListener,
    MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    /**
     * Interface to listen for fullscreen toggling.
     */
    interface FullscreenToggleListener {
        /**
         * Called when the user toggles into fullscreen mode. Also called during exit from fullscreen.
         * @param enterFullscreen Is `true` when the activity is entering fullscreen
         */
        fun onFullscreenChanged(enterFullscreen: Boolean)
    }

    /**
     * The Activity Context.
     */
    private var activity: AppCompatActivity? = null

    /**
     * Is the app currently playing a video in fullscreen?
     */
    private var isFullscreen = false

    /**
     * When playing video in fullscreen mode, this holds the video's custom view controls.
     */
    private var customView: FrameLayout? = null

    /**
     * When playing video in fullscreen mode, this is used to callback to the video player once the user exits fullscreen.
     */
    private var customViewCallback: CustomViewCallback? = null

    /**
     * When the user toggles between fullscreen and non-fullscreen, this listener informs the
     * hosting Activity.
     */
    private var listener: FullscreenToggleListener? = null

    /**
     * Must be called before any fullscreen request, because both show and hide dereference
     * activity with !!.
     */
    fun setActivity(activity: AppCompatActivity) {
        this.activity = activity
    }

    /**
     * Show a loading view while the HTML5 video prepares. Only used when a loading view was given.
     */
    override fun getVideoLoadingProgressView(): View? {
        // The given view is made visible and reused as the progress view; onPrepared hides it
        // again.
        return if (loadingView != null) {
            loadingView.visibility = View.VISIBLE
            loadingView
        } else {
            super.getVideoLoadingProgressView()
        }
    }

    /**
     * Notifies us that the HTML5 video has ended. Exits fullscreen mode.
     */
    override fun onCompletion(mp: MediaPlayer) {
        onHideCustomView()
    }

    /**
     * Notifies us that the user has exited fullscreen.
     */
    override fun onHideCustomView() {
        // return if this was called in non-fullscreen mode
        if (!isFullscreen) return

        // turn off fullscreen mode
        activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        if (activity!!.supportActionBar != null) {
            activity!!.supportActionBar!!.show()
        }

        // Remove the custom view from its container
        videoViewContainer.removeView(customView)
        nonVideoView.visibility = View.VISIBLE

        val callback = customViewCallback
        // Callback classes whose name contains ".chromium." are not told the view was hidden; any
        // other callback is.
        if (callback != null && !callback.javaClass.name.contains(".chromium.")) {
            callback.onCustomViewHidden()
        }

        // Clearing the state makes a repeated hide call return early.
        isFullscreen = false
        customView = null
        customViewCallback = null
        if (listener != null) {
            listener!!.onFullscreenChanged(false)
        }

    }

    /**
     * Notifies us that the HTML5 video has been prepared and should be ready to play. Hides the
     * loading view when one was given.
     */
    override fun onPrepared(mp: MediaPlayer) {
        if (loadingView != null) {
            loadingView.visibility = View.GONE
        }
    }

    override fun onShowCustomView(view: View?, requestedOrientation: Int, callback: CustomViewCallback?) {
        // The requested orientation is ignored, and fullscreen always forces landscape.
        onShowCustomView(view, callback)
    }

    /**
     * Notifies us that the user wants to enter fullscreen. The custom view is added to the video container.
     */
    override fun onShowCustomView(curView: View?, callback: CustomViewCallback?) {
        // Views that are not FrameLayouts are ignored: no state changes and the callback is never
        // used.
        if (curView is FrameLayout) {
            activity!!.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE

            if (activity!!.supportActionBar != null) {
                activity!!.supportActionBar!!.hide()
            }

            // A video wants to be shown
            val view = curView
            // A native VideoView gets this client as its prepared, completion and error listener,
            // so completion or an unhandled error leaves fullscreen.
            if (view.focusedChild is VideoView) {
                // Handle video with native controls
                val videoView = view.focusedChild as VideoView
                isFullscreen = true
                customView = view
                customViewCallback = callback

                videoViewContainer.addView(customView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                videoViewContainer.visibility = View.VISIBLE
                videoView.setOnPreparedListener(this)
                videoView.setOnCompletionListener(this)
                videoView.setOnErrorListener(this)
            } else {
                // Handle HTML5 video
                isFullscreen = true
                customView = view
                customViewCallback = callback


                videoViewContainer.addView(customView, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                videoViewContainer.visibility = View.VISIBLE

                // Script injection needs JavaScript enabled and a SurfaceView as the focused
                // child; otherwise the HTML5 branch only adds the view.
                if (webView != null && webView.settings.javaScriptEnabled && view.focusedChild is SurfaceView) {
                    var js_video = "javascript:"
                    js_video += "var _ytrp_html5_video_last;"
                    // Only the first video element on the page is considered.
                    js_video += "var _ytrp_html5_video = document.getElementsByTagName('video')[0];"
                    // The bare var redeclaration keeps an earlier value, so the same element is
                    // not given a second 'ended' listener.
                    js_video += "if (_ytrp_html5_video != undefined && _ytrp_html5_video != _ytrp_html5_video_last) {"
                    run {
                        js_video += "_ytrp_html5_video_last = _ytrp_html5_video;"
                        js_video += "function _ytrp_html5_video_ended() {";
                        // This lambda is created but never invoked, so the end notification is not part of the script
                        { js_video += "_VideoEnabledWebView.notifyVideoEnd();" }
                        js_video += "}"
                        js_video += "_ytrp_html5_video.addEventListener('ended', _ytrp_html5_video_ended);"
                    }
                    js_video += "}"
                    webView.loadUrl(js_video)
                }
            }

            if (listener != null) {
                listener!!.onFullscreenChanged(true)
            }
        }
    }

    /**
     * Returning false reports the error as unhandled, so MediaPlayer then calls onCompletion,
     * which exits fullscreen.
     */
    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        return false
    }
}
