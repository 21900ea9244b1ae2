/*
 * Binds the in-book search panel, whose view fields and stored model come from
 * SearchWordFragmentBinding. setViewModel marks the binding dirty and requests a rebind.
 * executeBindings registers the model's results and visibilityClose LiveData under local ids 0 and
 * 1, then sets the adapter, the text and one view's visibility from their current values. A change
 * in either LiveData reaches onFieldChange, which marks the binding dirty and returns true so the
 * library schedules another pass.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader_kotlin.ui.reader.search.viewsmodels.SearchWordViewModel;

/**
 * Binding of layout fragment_search_word (the in-book search panel): the list shows the view
 * model's adapter; the results title and the clear button's visibility follow its results and
 * visibilityClose.
 */
public class FragmentSearchWordBinding extends SearchWordFragmentBinding {

    private boolean dirty = true;

    public FragmentSearchWordBinding(@Nullable Object bindingComponent, @NonNull View root) {
        // Two local fields, matching ids 0 and 1 used for the two LiveData registrations; the last
        // two views are passed as null.
        super(bindingComponent, root, 2,
                root.findViewById(R.id.search_word_back),
                root.findViewById(R.id.search_word_clear),
                root.findViewById(R.id.search_word_root),
                root.findViewById(R.id.search_word_input),
                root.findViewById(R.id.search_word_results),
                root.findViewById(R.id.search_word_message),
                null, null);
    }

    @Override
    public void setViewModel(@Nullable SearchWordViewModel viewModel) {
        this.viewModel = viewModel;
        invalidateAll();
    }

    @Override
    protected void executeBindings() {
        dirty = false;
        if (viewModel == null) {
            return;
        }
        // Registering on each pass follows the model if its LiveData objects change. LiveData is
        // only observed once a lifecycle owner is set on the binding.
        updateLiveDataRegistration(0, viewModel.getResults());
        updateLiveDataRegistration(1, viewModel.getVisibilityClose());
        // The adapter is replaced only when it differs, so a LiveData-driven pass does not reset
        // the list or its scroll position.
        if (recyclerView.getAdapter() != viewModel.getAdapter()) {
            recyclerView.setAdapter(viewModel.getAdapter());
        }
        textView.setText(viewModel.getResults().getValue());
        Integer visibility = viewModel.getVisibilityClose().getValue();
        // A null value, as before the LiveData holds one, hides the view with GONE. Otherwise the
        // Integer is applied as a View visibility constant.
        appImageView.setVisibility(visibility == null ? View.GONE : visibility);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        dirty = true;
        // Returning true for any id tells ViewDataBinding the change matters, so it requests a
        // rebind.
        return true;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return dirty;
    }

    @Override
    public void invalidateAll() {
        dirty = true;
        requestRebind();
    }
}
