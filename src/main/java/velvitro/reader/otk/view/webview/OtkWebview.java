package velvitro.reader.otk.view.webview;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The portal's WebView: back navigation within its history and refresh of the current page.
 */
public class OtkWebview extends WebView {

    public OtkWebview(Context context) {
        super(context);
    }

    public OtkWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Goes one page back when there is one; false when the history is empty. */
    public boolean handleBack() {
        if (canGoBack()) {
            goBack();
            return true;
        }
        return false;
    }

    /** Stops the page load in progress before a refresh. */
    public void prepareRefresh() {
        stopLoading();
    }

    public void refresh() {
        reload();
    }
}
