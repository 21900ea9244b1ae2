/*
 * Binds the challenge history list to HistoryChallengesViewModel's adapter through the data
 * binding's deferred rebind. setViewModel, or setVariable with BR.viewModel, stores the model,
 * marks the binding dirty and calls requestRebind. executeBindings later clears the flag and sets
 * the adapter. The empty message is an included layout wrapped in EmptyTextBinding, while the
 * loading view is only exposed and not bound here.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.challenges.viewmodels.HistoryChallengesViewModel;

/**
 * Binding of the challenge history (layout fragment_history_challenges): the paged list, whose adapter comes from the view model, the empty message and the loading view.
 */
public class FragmentHistoryChallengesBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView historyList;
    @NonNull
    public final View loading;
    @NonNull
    public final EmptyTextBinding emptyView;

    @Nullable
    private HistoryChallengesViewModel viewModel;
    private boolean dirty = true;

    public FragmentHistoryChallengesBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.historyList = root.findViewById(R.id.historyList);
        this.loading = root.findViewById(R.id.loading);
        // The included empty view gets its own nested binding over the view found by id.
        this.emptyView = EmptyTextBinding.bind(root.findViewById(R.id.emptyView));
    }

    @NonNull
    public static FragmentHistoryChallengesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new FragmentHistoryChallengesBinding(null, inflater.inflate(R.layout.fragment_history_challenges, root, attachToRoot));
    }

    public void setViewModel(@Nullable HistoryChallengesViewModel viewModel) {
        this.viewModel = viewModel;
        // The flag is set under the binding's lock, as invalidateAll does, before the rebind is
        // requested.
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Nullable
    public HistoryChallengesViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared first, so a setViewModel that arrives during this pass marks the binding
            // dirty again.
            dirty = false;
        }
        // Read once into a local so the null check and the adapter call use the same model. A null
        // model leaves the list's adapter unchanged.
        HistoryChallengesViewModel model = this.viewModel;
        if (model != null) {
            historyList.setAdapter(model.getAdapter());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((HistoryChallengesViewModel) value);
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
