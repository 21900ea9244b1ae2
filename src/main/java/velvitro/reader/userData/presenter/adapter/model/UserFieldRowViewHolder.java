/*
 * Binds one field of the personal-data form and writes each change back to the UserDataPresenter,
 * keyed by the ordinal of the row's UserFieldType. A row shows the text box, or the spinner once
 * setOptions has run. fieldType also works as a gate: while it is null no change is forwarded,
 * which setValue uses to fill the box without echoing the value. The required flag comes from the
 * label and, with the box's visibility and text, decides isInvalid and validate.
 */
package velvitro.reader.userData.presenter.adapter.model;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.userdata.presenter.UserDataPresenter;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader.userData.view.model.UserFieldType;

/**
 * One field of the personal-data form: its label, and a text box or, for fields with options, a
 * list to pick from. What is typed or picked goes to the presenter. A required field (its label
 * ends in " *") is invalid while empty.
 */
public class UserFieldRowViewHolder extends RecyclerView.ViewHolder {

    public interface OnFocusChangedListener {
        void onFocusChanged(boolean hasFocus);
    }

    private final UserDataPresenter listener;
    private final TextView label;
    private final EditText value;
    private final Spinner options;
    /**
     * Null until setValue runs and briefly null inside it; its ordinal is the key passed to
     * setFieldValue.
     */
    private UserFieldType fieldType;
    private boolean required;

    public UserFieldRowViewHolder(View itemView, UserDataPresenter listener) {
        super(itemView);
        this.listener = listener;
        label = itemView.findViewById(R.id.field_label);
        value = itemView.findViewById(R.id.field_value);
        options = itemView.findViewById(R.id.field_options);
        value.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text written while fieldType is null, during setValue or before any bind, is not
                // sent to the presenter.
                if (fieldType != null) {
                    UserFieldRowViewHolder.this.listener.setFieldValue(s.toString(), fieldType.ordinal());
                }
            }
        });
        options.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (fieldType != null) {
                    // The picked option's name is sent as the value: the second entry of Madrid,
                    // Sevilla sends "Sevilla".
                    UserFieldRowViewHolder.this.listener.setFieldValue(String.valueOf(parent.getItemAtPosition(position)), fieldType.ordinal());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setOnFocusChangedListener(OnFocusChangedListener focusListener) {
        value.setOnFocusChangeListener((view, hasFocus) -> focusListener.onFocusChanged(hasFocus));
    }

    public void setLabel(String text) {
        // "Phone *" makes the field required; "Phone" or "Phone*" does not.
        required = text.endsWith(" *");
        label.setText(text);
    }

    public void setOptions(List<ConfigurationResponse.UserField.Option> fieldOptions) {
        List<String> names = new ArrayList<>();
        for (ConfigurationResponse.UserField.Option option : fieldOptions) {
            names.add(option.getName());
        }
        options.setAdapter(new ArrayAdapter<>(itemView.getContext(), android.R.layout.simple_spinner_item, names));
        options.setVisibility(View.VISIBLE);
        // With the box hidden, isInvalid is false for this row whatever option is picked.
        value.setVisibility(View.GONE);
    }

    public void setSelectedOption(int position) {
        options.setSelection(position);
    }

    public void setValue(UserFieldType type, String text) {
        // Cleared first so the watcher ignores the setText below, then set so that later typing is
        // sent under the new type.
        fieldType = null;
        value.setText(text);
        fieldType = type;
    }

    public UserFieldType getFieldType() {
        return fieldType;
    }

    public boolean isInvalid() {
        // The text is trimmed, so a value of only spaces counts as empty.
        return required && value.getVisibility() == View.VISIBLE && value.getText().toString().trim().isEmpty();
    }

    public void validate() {
        // Passing null clears an earlier error once the field is filled.
        value.setError(isInvalid() ? itemView.getContext().getString(R.string.USER_DATA_REQUIRED_FIELD) : null);
    }
}
