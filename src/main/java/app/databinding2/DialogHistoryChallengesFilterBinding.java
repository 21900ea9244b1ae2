/*
 * View binding of the challenge history filter. inflate builds the layout with no parent and looks
 * up both check boxes once. getRoot hands back the inflated root for the caller to place.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digitalbaseltd.R;

/**
 * Binding of the challenge history filter (layout dialog_menu_filter_challenge): the patron's own and the
 * library's challenges, each with its check box.
 */
public final class DialogHistoryChallengesFilterBinding implements ViewBinding {

    @NonNull
    private final View rootView;
    @NonNull
    public final CheckBox userCheck;
    @NonNull
    public final CheckBox adminCheck;

    private DialogHistoryChallengesFilterBinding(@NonNull View rootView) {
        this.rootView = rootView;
        this.userCheck = rootView.findViewById(R.id.userCheck);
        this.adminCheck = rootView.findViewById(R.id.adminCheck);
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogHistoryChallengesFilterBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with a null parent and not attached, so the root's layout params from the XML
        // are not applied; the caller supplies them where it shows the view.
        return new DialogHistoryChallengesFilterBinding(inflater.inflate(R.layout.dialog_menu_filter_challenge, null, false));
    }
}
