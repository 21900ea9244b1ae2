/*
 * Inflates the loan history layout and finds its views by id. Once a HistoryViewModel is set, it
 * gives the paged list that model's adapter and item animator, and makes the hide-all button call
 * the adapter's removeAll. setViewModel (called directly or through setVariable with BR.viewModel)
 * stores the model, raises the dirty flag and asks the library for a rebind. The library later
 * runs executeBindings, which clears the flag and applies the model. The flag is only touched
 * under the binding's own lock, the same lock hasPendingBindings reads it under.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;
import velvitro.reader_kotlin.ui.history.viewmodels.HistoryViewModel;

/**
 * Binding of the loan history screen (layout history_fragment): the paged list, whose adapter and
 * item animator come from the view model, the hide-all button (which hides every row the adapter holds), the
 * empty message and the loading view.
 */
public class HistoryBinding extends ViewDataBinding {

    @NonNull
    public final PaginationRecyclerView historyList;
    @NonNull
    public final View loadingView;
    @NonNull
    public final EmptyTextBinding emptyView;
    @NonNull
    public final View hideAll;

    @Nullable
    private HistoryViewModel viewModel;
    /**
     * Starts true, so the first executePendingBindings runs executeBindings even before any model
     * is set; with no model that pass changes nothing.
     */
    private boolean dirty = true;

    private HistoryBinding(@NonNull View root) {
        // No binding component and no observed fields, which is why onFieldChange always answers
        // false.
        super(null, root, 0);
        this.historyList = root.findViewById(R.id.historyList);
        this.loadingView = root.findViewById(R.id.loadingView);
        // The empty message is an included layout, so it gets its own binding, built on the view
        // found by this id.
        this.emptyView = EmptyTextBinding.bind(root.findViewById(R.id.emptyView));
        this.hideAll = root.findViewById(R.id.history_hide_all);
    }

    @NonNull
    public static HistoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new HistoryBinding(inflater.inflate(R.layout.history_fragment, root, attachToRoot));
    }

    public void setViewModel(@Nullable HistoryViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Nullable
    public HistoryViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the model is read: a setViewModel that lands during this pass raises the
        // flag again, and its requestRebind schedules one more pass instead of being lost.
        synchronized (this) {
            dirty = false;
        }
        // Read once into a local, so the click listener keeps the model of this pass. With a null
        // model the list and the button keep whatever an earlier pass gave them.
        HistoryViewModel model = this.viewModel;
        if (model != null) {
            historyList.setAdapter(model.getAdapter());
            historyList.setItemAnimator(model.getCustomAnimator());
            hideAll.setOnClickListener(v -> model.getAdapter().removeAll());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // BR comes from the app.databinding package; any other variable id is refused with false.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((HistoryViewModel) value);
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirty;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }
}
