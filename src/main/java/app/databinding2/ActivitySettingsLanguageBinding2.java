/*
 * Hands the parent binding the list and title views found in the inflated root and turns every
 * data binding hook into a no-op.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.settings.viewmodels.LanguageViewModel;

/**
 * Binding of the settings-language screen (layout activity_settings_language): the title and the languages list.
 * The layout binds no expression from its view model.
 */
public class ActivitySettingsLanguageBinding2 extends ActivitySettingsLanguageBinding {

    public ActivitySettingsLanguageBinding2(@Nullable Object bindingComponent, @NonNull View root) {
        // Zero local fields means no observable is ever registered, which is why onFieldChange
        // always returns false.
        super(bindingComponent, root, 0, root.findViewById(R.id.rvList), root.findViewById(R.id.tvTitle));
    }

    /**
     * The model passed in is discarded, not stored.
     */
    @Override
    public void setViewModel(@Nullable LanguageViewModel viewModel) {
    }

    @Override
    protected void executeBindings() {
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Returns false for every ID, including the view model's, so a generic setVariable call
        // reports that ID as unhandled.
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
