/*
 * Shows the app's languages as a list with a check box on each row. The list is built from two
 * parallel string-array resources, one of names and one of codes, and is sorted by normalized
 * name. Tapping a row or its check box switches to that row's language code: the code is saved in
 * preferences and applied through the hosting activity. Tapping the current language does nothing.
 * Each row's code travels in the item view's tag, so the click handlers read it at click time
 * instead of capturing a position.
 */
package app.settings.language;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;

import app.main.fragments.BaseActivity;
import app.settings.model.LanguageOption;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import velvitro.reader.settings.presenter.adapter.model.SettingsLanguageViewHolder;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.data.AnalyticsTracker;

public class LanguageAdapter extends RecyclerView.Adapter<SettingsLanguageViewHolder> {

    private final BaseActivity view;
    private String[] languageNames;
    private List<LanguageOption> languages = new ArrayList<>();

    public LanguageAdapter(BaseActivity settingsActivity) {
        this.view = settingsActivity;
        languageNames = settingsActivity.getResources().getStringArray(R.array.settings_language_array);
        // Codes are paired with names by index. Both arrays must keep the same order, and the code
        // array must be at least as long as the name array, or the loop throws.
        String[] languageCodes = settingsActivity.getResources().getStringArray(R.array.settings_language_array_code);
        int index = 0;
        for (String languageName : languageNames) {
            LanguageOption lang = new LanguageOption();
            lang.setName(languageName);
            lang.setCode(languageCodes[index]);
            languages.add(lang);
            index++;
        }
        // Sorting happens after pairing, so each code stays with its own name.
        Collections.sort(languages, NAME_ORDER);

        setHasStableIds(true);
    }

    private void changeLanguage(final String language) {
        // Case is ignored, so selecting the current language again logs nothing and makes no call
        // to the activity.
        if (!AppPreferences.getInstance().getLanguageCode().equalsIgnoreCase(language)) {
            // Example: the code "es" logs EVENT_LANGUAGE_ES.
            AnalyticsTracker.getInstance().logEvent("EVENT_LANGUAGE_" + language.toUpperCase());
            AppPreferences.getInstance().saveLanguageCode(language);
            view.changeLanguage(language);
        }
    }

    private void onRowClick(SettingsLanguageViewHolder holder, View view) {
        changeLanguage( (String) holder.itemView.getTag()) ;
    }

    private void onCheckClick(SettingsLanguageViewHolder holder, View view) {
        changeLanguage( (String) holder.itemView.getTag());
    }

    @Override
    public void onBindViewHolder(SettingsLanguageViewHolder holder, int i) {
        final LanguageOption languageOption = languages.get(i);
        holder.itemView.setTag(languageOption.getCode());
        holder.setLanguageName(languageOption.getName());
        holder.itemView.setOnClickListener(settingsView ->onRowClick(holder, settingsView));
        holder.checkLanguageSelect.setOnClickListener(settingsView -> onCheckClick(holder, settingsView));
        // The row whose code matches the saved language, ignoring case, is shown checked.
        holder.checkLanguageSelect.setChecked(AppPreferences.getInstance().getLanguageCode().equalsIgnoreCase(languageOption.getCode()));
    }

    @Override
    public SettingsLanguageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_settings_language_row, parent, false);
        return new SettingsLanguageViewHolder(view);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as stable ids; the list never changes after construction, so a position
        // always names the same language.
        return position;
    }

    @Override
    public int getItemCount() {
        // Counted from the name array, which has one entry for each LanguageOption built.
        return languageNames.length;
    }

    /**
     * Compares names after AppUtils.normalizeForSorting, so the order follows the normalized form
     * rather than the raw strings.
     */
    private static Comparator<LanguageOption> NAME_ORDER = (first, second) -> {
        String name1 = AppUtils.normalizeForSorting(first.getName());
        String name2 = AppUtils.normalizeForSorting(second.getName());
        return name1.compareTo(name2);
    };
}
