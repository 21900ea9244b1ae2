/*
 * Binds the bottom lists sheet without the data binding's deferred rebinds. setViewModel stores
 * the model and runs executeBindings at once on the calling thread. That gives the RecyclerView
 * the model's adapter and routes taps on createNewList to the model. Nothing is observed, so a
 * later change inside the model reaches the views only if setViewModel is called again.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomListsDialogViewModel;

/**
 * Binding of the bottom lists sheet (layout bottom_lists_dialog): the options list shows the view
 * model's adapter and "new list" goes to the view model.
 */
public class BottomListsDialogBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatTextView createNewList;
    @NonNull
    public final RecyclerView recyclerView;

    @Nullable
    private CustomBottomListsDialogViewModel viewModel;

    /**
     * No binding component and zero local fields, as nothing is observed; both views are looked up
     * by id in the inflated root.
     */
    private BottomListsDialogBinding(View root) {
        super(null, root, 0);
        this.createNewList = root.findViewById(R.id.createNewList);
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    @NonNull
    public static BottomListsDialogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new BottomListsDialogBinding(inflater.inflate(R.layout.bottom_lists_dialog, parent, attachToParent));
    }

    public void setViewModel(@Nullable CustomBottomListsDialogViewModel viewModel) {
        this.viewModel = viewModel;
        // Binds directly rather than through requestRebind, so it runs on whatever thread calls
        // it. Passing null returns early in executeBindings and leaves the previous model's
        // adapter and listener in place.
        executeBindings();
    }

    @Nullable
    public CustomBottomListsDialogViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        if (viewModel == null) return;
        recyclerView.setAdapter(viewModel.getAdapter());
        // Captured in a final local so the listener calls the model bound at this pass, even if
        // viewModel is replaced later.
        final CustomBottomListsDialogViewModel model = viewModel;
        createNewList.setOnClickListener(v -> model.onCreateNewListClick());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Every variable id is refused, so the model reaches this binding only through
        // setViewModel.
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
