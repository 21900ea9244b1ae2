/*
 * Holds the views of the web player layout for its screen. inflate builds the layout and looks up
 * the WebView, the loading overlay and the video container by id once, keeping them in final
 * fields. The NubePlayerViewModel is only stored and returned: executeBindings is empty, so
 * setting it changes no view.
 */
package app.generated.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.uitls.openmanager.viewmodel.NubePlayerViewModel;

/**
 * Binding of the web player screen (layout layout_nubeplayer): the WebView, its loading view and
 * the container a full-screen video moves into.
 */
public class ActivityNubePlayerBinding extends ViewDataBinding {

    @NonNull
    public final WebView webView;
    @NonNull
    public final FrameLayout loadingView;
    @NonNull
    public final ConstraintLayout containerVideoView;

    @Nullable
    private NubePlayerViewModel viewModel;

    private ActivityNubePlayerBinding(View root) {
        // Passes no DataBindingComponent and declares zero local fields to observe, so
        // onFieldChange has nothing to react to and returns false.
        super(null, root, 0);
        this.webView = root.findViewById(R.id.webView);
        this.loadingView = root.findViewById(R.id.loadingView);
        this.containerVideoView = root.findViewById(R.id.containerVideoView);
    }

    @NonNull
    public static ActivityNubePlayerBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and not attached, so the caller must place the root in a
        // window or container itself.
        return new ActivityNubePlayerBinding(inflater.inflate(R.layout.layout_nubeplayer, null, false));
    }

    public void setViewModel(@Nullable NubePlayerViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Nullable
    public NubePlayerViewModel getViewModel() {
        return viewModel;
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
