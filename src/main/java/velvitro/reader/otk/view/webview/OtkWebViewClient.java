/*
 * Turns WebView load callbacks into calls on the portal screen. A start reports loading; a finish
 * hides the loading overlay and reports the page as shown. Failures count only for the main frame,
 * so a broken image or script on a page that otherwise loads leaves the page in place. A
 * main-frame network error reports whether the device is online, and a main-frame 503 reports
 * maintenance.
 */
package velvitro.reader.otk.view.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import velvitro.reader.otk.view.OtkView;

/**
 * Tells the portal screen when a page starts, loads, fails for want of a network or answers that
 * the portal is under maintenance (HTTP 503).
 */
public class OtkWebViewClient extends WebViewClient {

    private static final int HTTP_SERVICE_UNAVAILABLE = 503;

    private final OtkView view;
    private final FrameLayout loadingDialog;

    public OtkWebViewClient(OtkView view, FrameLayout loadingDialog) {
        this.view = view;
        this.loadingDialog = loadingDialog;
    }

    @Override
    public void onPageStarted(WebView webView, String url, Bitmap favicon) {
        super.onPageStarted(webView, url, favicon);
        view.onLoadingStarted();
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        super.onPageFinished(webView, url);
        // The overlay is hidden for any finished load, because this callback carries nothing that
        // tells a success from a load that failed first.
        loadingDialog.setVisibility(View.GONE);
        view.onPageShown();
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(webView, request, error);
        if (request.isForMainFrame()) {
            view.onConnectionChanged(isConnected(webView.getContext()));
        }
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(webView, request, errorResponse);
        // Other status codes, and a 503 for a sub-resource, pass without any call to the view.
        if (request.isForMainFrame() && errorResponse.getStatusCode() == HTTP_SERVICE_UNAVAILABLE) {
            view.onMaintenance();
        }
    }

    private static boolean isConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline, and so does having no active network.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
