/*
 * Abstract binding for the language settings screen that exposes the screen's RecyclerView and
 * leaves setViewModel to a concrete subclass. Both inflate methods build it from the
 * activity_settings_language layout without a parent view. The one-argument form passes
 * DataBindingUtil's default component.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public abstract class ActivitySettingsLanguageBinding extends ViewDataBinding {

    // views
    @NonNull
    public final androidx.recyclerview.widget.RecyclerView rvList;

    /**
     * Instance of this class
     *
     * @param DatabindingComponent databinding components
     * @param view root view of the layout
     */
    protected ActivitySettingsLanguageBinding(Object DatabindingComponent, View view, int localFieldCount
            , androidx.recyclerview.widget.RecyclerView rvList
            , androidx.appcompat.widget.AppCompatTextView tvTitle
    ) {
        // The base class receives the binding component, the root view and the count of observed
        // fields. Of the views passed in, only rvList is kept as a field.
        super(DatabindingComponent, view, localFieldCount);

        // initialize components
        this.rvList = rvList;
    }

    public abstract void setViewModel(@Nullable velvitro.reader_kotlin.ui.settings.viewmodels.LanguageViewModel viewModel);

    @NonNull
    public static ActivitySettingsLanguageBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates to the two-argument form with whatever default component DataBindingUtil
        // currently holds, which may be null.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static ActivitySettingsLanguageBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object DatabindingComponent) {
        // A null parent and false for attach mean the returned root is not added to any view
        // group; the caller must add it, for example with setContentView. The cast relies on
        // inflateInternal producing this binding type for this layout.
        return (ActivitySettingsLanguageBinding) inflateInternal(inflater, es.velvitro.digitalbaseltd.R.layout.activity_settings_language,null, false, DatabindingComponent);
    }

}
