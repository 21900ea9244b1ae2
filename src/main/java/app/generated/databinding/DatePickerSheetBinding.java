/*
 * View binding for the date picker sheet. inflate turns the layout into views, and bind looks up
 * its two buttons and the DatePicker by id and hands them to a private constructor, so each field
 * is set once.
 */
package app.generated.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import es.velvitro.digitalbaseltd.R;

/**
 * View binding of layout fragment_date_picker_dialog.
 */
public final class DatePickerSheetBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Button cancelButton;
    @NonNull
    public final Button confirmButton;
    @NonNull
    public final DatePicker datePicker;

    private DatePickerSheetBinding(@NonNull LinearLayout rootView, @NonNull Button cancelButton,
                                   @NonNull Button confirmButton, @NonNull DatePicker datePicker) {
        this.rootView = rootView;
        this.cancelButton = cancelButton;
        this.confirmButton = confirmButton;
        this.datePicker = datePicker;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DatePickerSheetBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated with attachToRoot false so the root can be added here instead. With
        // attachToParent true the parent must not be null, or addView throws.
        View root = inflater.inflate(R.layout.fragment_date_picker_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DatePickerSheetBinding bind(@NonNull View rootView) {
        // The root is cast to LinearLayout, so a layout with any other root type fails here with
        // ClassCastException.
        return new DatePickerSheetBinding((LinearLayout) rootView,
                rootView.findViewById(R.id.cancelButton),
                rootView.findViewById(R.id.confirmButton),
                rootView.findViewById(R.id.datePicker));
    }
}
