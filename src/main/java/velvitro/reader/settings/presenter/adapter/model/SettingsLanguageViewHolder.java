package velvitro.reader.settings.presenter.adapter.model;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;

/**
 * One row of the settings-language list: the language name and the check that marks the chosen one.
 */
public class SettingsLanguageViewHolder extends RecyclerView.ViewHolder {

    public final CheckBox checkLanguageSelect;
    private final TextView languageName;

    public SettingsLanguageViewHolder(View itemView) {
        super(itemView);
        checkLanguageSelect = itemView.findViewById(R.id.checkLanguageSelect);
        languageName = itemView.findViewById(R.id.languageName);
    }

    public void setLanguageName(String name) {
        languageName.setText(name);
    }
}
