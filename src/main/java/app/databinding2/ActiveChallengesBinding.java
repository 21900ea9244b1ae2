/*
 * Finds the four views by ID at construction. Whenever the view model changes, it marks the
 * binding dirty and asks the data binding runtime to rebind. The rebind puts the view model's
 * adapter on the list and routes the add button's clicks to the model; the progress bar and empty
 * layout are exposed but not bound here.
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
import velvitro.reader_kotlin.ui.challenges.viewmodels.ActiveChallengesViewModel;

/**
 * Binding of the active challenges list (layout fragment_active_challenges): the list, whose adapter comes from the view model, the empty message, the progress bar and the button that asks to create one.
 */
public class ActiveChallengesBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final View progressBar;
    @NonNull
    public final EmptyTextBinding emptyLayout;
    @NonNull
    public final View addChallengeButton;

    @Nullable
    private ActiveChallengesViewModel viewModel;
    /**
     * Starts true so the first pass binds; every read and write happens under this binding's lock.
     */
    private boolean dirty = true;

    public ActiveChallengesBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        super(component, root, 0);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.emptyLayout = EmptyTextBinding.bind(root.findViewById(R.id.emptyLayout));
        this.addChallengeButton = root.findViewById(R.id.addChallengeButton);
    }

    @NonNull
    public static ActiveChallengesBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new ActiveChallengesBinding(null, inflater.inflate(R.layout.fragment_active_challenges, root, attachToRoot));
    }

    public void setViewModel(@Nullable ActiveChallengesViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        // requestRebind schedules executeBindings instead of running it now, so the views update
        // on a later frame.
        requestRebind();
    }

    @Nullable
    public ActiveChallengesViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before binding, so a setViewModel that arrives during the pass marks the
            // binding dirty again.
            dirty = false;
        }
        // Read once into a local so the click listener keeps the model that was bound, even if
        // setViewModel runs again.
        ActiveChallengesViewModel model = this.viewModel;
        // A null model leaves the previous adapter and click listener in place.
        if (model != null) {
            recyclerView.setAdapter(model.getAdapter());
            addChallengeButton.setOnClickListener(v -> model.onClickAddChallenge());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only the viewModel variable is handled; returning false tells the caller that any other
        // ID is not a variable of this binding.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((ActiveChallengesViewModel) value);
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
