/*
 * A hand-written data binding for one search result row. inflate builds it from the row layout and
 * looks up its four views, and setViewModel fills the title and description at once from the view
 * model's current values. No values are observed, so the row changes only when setViewModel or
 * invalidateAll runs again.
 */
package app.main.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordItemViewModel;

/**
 * Binding of a search result row (layout search_word_item_layout): the chapter as title and the
 * text around the match as description, from the row's SearchWordItemViewModel.
 */
public class SearchWordItemBinding extends ViewDataBinding {

    @NonNull
    public final View container;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final View divider;

    @Nullable
    private SearchWordItemViewModel viewModel;

    private SearchWordItemBinding(View root) {
        // There is no binding component and there are zero observed fields, so onFieldChange has
        // nothing to react to.
        super(null, root, 0);
        this.container = root.findViewById(R.id.container);
        this.titleText = root.findViewById(R.id.titleText);
        this.descriptionText = root.findViewById(R.id.descriptionText);
        this.divider = root.findViewById(R.id.divider);
    }

    @NonNull
    public static SearchWordItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new SearchWordItemBinding(inflater.inflate(R.layout.search_word_item_layout, root, attachToRoot));
    }

    @Nullable
    public SearchWordItemViewModel getViewModel() {
        return viewModel;
    }

    public void setViewModel(@Nullable SearchWordItemViewModel viewModel) {
        this.viewModel = viewModel;
        executeBindings();
    }

    @Override
    protected void executeBindings() {
        // With no view model set, the texts keep whatever they showed before.
        if (viewModel != null) {
            titleText.setText(viewModel.getChapter().getValue());
            descriptionText.setText(viewModel.getText().getValue());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // The view model can only be set through setViewModel, and every variable id is refused
        // here.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        // Bindings run at once in setViewModel and invalidateAll, so none are left pending.
        return false;
    }

    @Override
    public void invalidateAll() {
        executeBindings();
    }
}
