/*
 * Binds the catalog home's list to CatalogViewModel's adapter without deferred rebinds.
 * setViewModel, setVariable with BR.viewModel, and invalidateAll each run executeBindings at once
 * on the calling thread. executeBindings hands the adapter to DataBindingKt.setRecyclerAdapter.
 * hasPendingBindings returns false, since no pass is ever left waiting.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding3.DataBindingKt;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogViewModel;

/**
 * Binding of the catalog home (layout fragment_catalog): the banner container, the loading view and the list of
 * catalog rows, whose adapter comes from CatalogViewModel.
 */
public class FragmentCatalogBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final ProgressBar progressBar;

    @Nullable
    private CatalogViewModel viewModel;

    /**
     * Both views come from the inflated root by id; no fields are observed, so the local field
     * count is zero.
     */
    public FragmentCatalogBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.progressBar = root.findViewById(R.id.progressBar);
    }

    @NonNull
    public static FragmentCatalogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new FragmentCatalogBinding(null, inflater.inflate(R.layout.fragment_catalog, parent, attachToParent));
    }

    public void setViewModel(@Nullable CatalogViewModel viewModel) {
        this.viewModel = viewModel;
        // Binds at once instead of through requestRebind. A null model returns early and leaves
        // the previous adapter on the list.
        executeBindings();
    }

    @Nullable
    public CatalogViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        if (viewModel == null) return;
        // The adapter is read afresh on each pass, so a model whose adapter has changed is picked
        // up on the next setViewModel or invalidateAll.
        DataBindingKt.setRecyclerAdapter(recyclerView, viewModel.getAdapter());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((CatalogViewModel) value);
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
        return false;
    }

    @Override
    public void invalidateAll() {
        // Binds immediately, as setViewModel does, rather than marking the binding dirty and
        // waiting for a frame.
        executeBindings();
    }
}
