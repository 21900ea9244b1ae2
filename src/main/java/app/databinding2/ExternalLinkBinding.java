/*
 * Holds the external link screen's WebView and loading view, and stores an ExternalLinkViewModel
 * for the screen's code to fetch. No bindings run here. executeBindings and invalidateAll do
 * nothing, hasPendingBindings returns false, and setViewModel only stores the model. The page and
 * the loading view are therefore driven by the code that reads these fields.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.uitls.openmanager.viewmodel.ExternalLinkViewModel;

/**
 * Binding of the external link screen (layout fragment_webview_external): the WebView and the
 * loading view shown until the page has loaded.
 */
public class ExternalLinkBinding extends ViewDataBinding {

    @NonNull
    public final WebView webView;
    @NonNull
    public final View loadingView;

    @Nullable
    private ExternalLinkViewModel viewModel;

    private ExternalLinkBinding(View root) {
        super(null, root, 0);
        this.webView = root.findViewById(R.id.webView);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    @NonNull
    public static ExternalLinkBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent and not attached; the caller places the root.
        return new ExternalLinkBinding(inflater.inflate(R.layout.fragment_webview_external, null, false));
    }

    public void setViewModel(@Nullable ExternalLinkViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public ExternalLinkViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Every variable id is refused, so layout variables never reach this binding.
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
