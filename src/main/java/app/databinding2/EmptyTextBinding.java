/*
 * Wraps an empty-message view already inflated by an enclosing layout and looks up its text view
 * once; nothing is inflated here.
 */
package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digitalbaseltd.R;

/**
 * The included empty-list view (layout view_empty_text): a message in the middle of the list.
 */
public final class EmptyTextBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final TextView emptyText;

    private EmptyTextBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.emptyText = rootView.findViewById(R.id.emptyText);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /**
     * The view passed in is taken as the included root, and emptyText is looked up beneath it.
     */
    @NonNull
    public static EmptyTextBinding bind(@NonNull View rootView) {
        return new EmptyTextBinding(rootView);
    }
}
