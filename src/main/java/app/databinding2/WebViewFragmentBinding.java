/*
 * Inflates the portal web page layout and finds its six views by id, so the fragment can drive the
 * refresh control, the WebView, the loading views and the message container directly. No data is
 * bound. executeBindings is empty, setVariable refuses every id, hasPendingBindings always answers
 * false and invalidateAll does nothing. The library's rebind machinery therefore never changes
 * these views.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.main.fragments.WebViewFragment;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.otk.view.webview.OtkWebview;

/**
 * Binding of a portal web page (layout fragment_otk_web_view): the pull-to-refresh around the
 * WebView's container, the loading layout and progress bar, and the container where the
 * disconnection and maintenance views are shown.
 */
public class WebViewFragmentBinding extends ViewDataBinding {

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;
    @NonNull
    public final FrameLayout webViewContainer;
    @NonNull
    public final OtkWebview webview;
    @NonNull
    public final FrameLayout loadingLayout;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final FrameLayout messageContainer;

    @Nullable
    private WebViewFragment fragment;

    private WebViewFragmentBinding(View root) {
        // No binding component and no observed fields, which is why onFieldChange always answers
        // false.
        super(null, root, 0);
        this.swipeRefresh = root.findViewById(R.id.swipeRefresh);
        this.webViewContainer = root.findViewById(R.id.webViewContainer);
        this.webview = root.findViewById(R.id.webview);
        this.loadingLayout = root.findViewById(R.id.loadingLayout);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.messageContainer = root.findViewById(R.id.messageContainer);
    }

    @NonNull
    public static WebViewFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // inflate returns the new layout's root, unless attachToRoot is true and a parent is
        // given. In that case it returns the parent, and the ids are searched from there.
        return new WebViewFragmentBinding(inflater.inflate(R.layout.fragment_otk_web_view, root, attachToRoot));
    }

    public void setFragment(@Nullable WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
