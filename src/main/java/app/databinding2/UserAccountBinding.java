/*
 * Inflates the account screen and finds its three views by id. On each rebind it hands the
 * UserAccountViewModel to the profile head and the model's adapter to the menu list. setViewModel
 * (directly or through setVariable with BR.viewModel) stores the model, raises the dirty flag
 * under the binding's lock and requests a rebind. executeBindings clears the flag and applies the
 * model, and hasPendingBindings reads the flag under the same lock.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.utils.widgets.UserProfileView;
import velvitro.reader_kotlin.ui.user.viewmodels.UserAccountViewModel;

/**
 * Binding of the account screen (layout fragment_user_account): the profile head, the menu list, whose adapter
 * comes from the view model, and the progress bar.
 */
public class UserAccountBinding extends ViewDataBinding {

    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final UserProfileView userProfileView;

    @Nullable
    private UserAccountViewModel viewModel;
    /**
     * Starts true, so the first executePendingBindings runs executeBindings even before a model is
     * set.
     */
    private boolean dirty = true;

    private UserAccountBinding(@NonNull View root) {
        super(null, root, 0);
        this.progressBar = root.findViewById(R.id.progressBar);
        this.recyclerView = root.findViewById(R.id.recyclerView);
        this.userProfileView = root.findViewById(R.id.userProfileView);
    }

    @NonNull
    public static UserAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new UserAccountBinding(inflater.inflate(R.layout.fragment_user_account, root, attachToRoot));
    }

    public void setViewModel(@Nullable UserAccountViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Nullable
    public UserAccountViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        // Cleared before the model is read, so a setViewModel arriving during this pass schedules
        // one more pass instead of being dropped.
        synchronized (this) {
            dirty = false;
        }
        UserAccountViewModel model = this.viewModel;
        // Passed on even when null, unlike the list, which keeps its adapter when there is no
        // model.
        userProfileView.setViewModel(model);
        // The identity check skips setAdapter when the list already holds this adapter.
        // RecyclerView.setAdapter detaches the current adapter and removes the shown rows even
        // when it is given the same one.
        if (model != null && recyclerView.getAdapter() != model.getAdapter()) {
            recyclerView.setAdapter(model.getAdapter());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((UserAccountViewModel) value);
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
