package app.databinding2;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digitalbaseltd.R;

/**
 * An included message view (layout view_message_text): no connection, or an empty list.
 */
public final class MessageTextBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final TextView messageText;

    private MessageTextBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.messageText = rootView.findViewById(R.id.messageText);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    /** Null when the layout variant has no such view. */
    public static MessageTextBinding bind(View rootView) {
        return rootView == null ? null : new MessageTextBinding(rootView);
    }
}
