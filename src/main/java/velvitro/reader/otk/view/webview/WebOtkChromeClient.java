/*
 * Mirrors page load progress on a progress bar and serves file-input requests from the page.
 * onShowFileChooser keeps the page's callback and starts the system chooser from the hosting
 * activity. The host must pass the chooser's result intent to onResult, which answers the callback
 * once and then forgets it. Only one request is pending at a time.
 */
package velvitro.reader.otk.view.webview;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Shows the page's load progress and hands the file a page asks for (file input) back to it: the
 * chooser's result comes back through the host screen's onResult.
 */
public class WebOtkChromeClient extends WebChromeClient {

    public static final int REQUEST_FILE_CHOOSER = 1001;

    private final ProgressBar progressBar;
    private ValueCallback<Uri[]> filePathCallback;

    public WebOtkChromeClient(ProgressBar progressBar) {
        this.progressBar = progressBar;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        progressBar.setProgress(newProgress);
        // At 100 the bar is hidden, and any smaller value shows it again, so a new load brings it
        // back.
        progressBar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> callback, FileChooserParams params) {
        Activity activity = findActivity(webView.getContext());
        // Returning false tells the WebView that this client will not answer the callback.
        if (activity == null) return false;
        // A request that is still pending is answered with null (cancelled) before the new one
        // replaces it, so that page is not left without a reply.
        if (filePathCallback != null) filePathCallback.onReceiveValue(null);
        filePathCallback = callback;
        try {
            activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
        } catch (ActivityNotFoundException e) {
            // When no app can pick a file, the stored callback is dropped unanswered and false
            // hands the request back to the WebView.
            filePathCallback = null;
            return false;
        }
        return true;
    }

    /** The chooser's answer; a null intent means it was cancelled. */
    public void onResult(Intent intent) {
        if (filePathCallback == null) return;
        // Any non-null intent counts as success, and parseResult reads the chosen URIs from it.
        int resultCode = intent == null ? Activity.RESULT_CANCELED : Activity.RESULT_OK;
        filePathCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, intent));
        filePathCallback = null;
    }

    private static Activity findActivity(Context context) {
        // Unwraps ContextWrapper layers until an Activity turns up; a chain that holds none yields
        // null.
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) return (Activity) context;
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
