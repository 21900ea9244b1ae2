/*
 * Shows WebView fullscreen video by adding the page's custom view over the activity's decor view.
 * When the view is hidden, it restores the earlier system UI flags and orientation.
 * onShowCustomView saves that state and onHideCustomView puts it back, so the two must alternate.
 * A second show while one view is active hides the current view instead of showing the new one.
 */
package velvitro.reader_kotlin.uitls.openmanager.view

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.View
import android.webkit.WebChromeClient
import android.widget.FrameLayout

class FullscreenChromeClient(private val activity: Activity) : WebChromeClient() {
    private var originalSystemUiVisibility: Int = 0
    private var originalOrientation: Int = 0
    private var customViewCallback: CustomViewCallback? = null
    private var customView: View? = null

    override fun getDefaultVideoPoster(): Bitmap? {
        if (customView == null) return null
        return BitmapFactory.decodeResource(activity.applicationContext.resources, 2130837573)
    }

    override fun onHideCustomView() {
        (activity.window.decorView as FrameLayout).removeView(customView)
        customView = null
        activity.window.decorView.setSystemUiVisibility(originalSystemUiVisibility)
        activity.requestedOrientation = originalOrientation
        // Throws if called without an earlier show, because the callback is set only there.
        customViewCallback!!.onCustomViewHidden()
        customViewCallback = null
    }

    override fun onShowCustomView(paramView: View,
                                 paramCustomViewCallback: CustomViewCallback) {
        if (customView != null) {
            onHideCustomView()
            return
        }
        customView = paramView
        originalSystemUiVisibility = activity.window.decorView.systemUiVisibility
        originalOrientation = activity.requestedOrientation
        customViewCallback = paramCustomViewCallback
        (activity.window.decorView as FrameLayout).addView(customView, FrameLayout.LayoutParams(-1, -1))
        activity.window.decorView.setSystemUiVisibility(3846)
    }
}
