/*
 * Binds a plain challenge row and holds bindRow, which fills a row from
 * ItemActiveChallengeViewModel for both this binding and ChallengeCardBinding. setViewModel marks
 * the binding dirty and requests a rebind. The later executeBindings clears the flag and calls
 * bindRow on the root. bindRow finds each view by id under the row it is given, so it serves any
 * layout that uses the same ids.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import app.databinding3.DataBindingKt;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.challenges.viewmodels.ItemActiveChallengeViewModel;

/**
 * Binding of layout item_challenge: one challenge row of ActiveChallengesAdapter (name, who set it, goal, progress,
 * start, days left and the remove mark, each following the row's view model).
 */
public class ChallengeNormalBinding extends ViewDataBinding {

    @NonNull
    public final View itemLayout;

    @Bindable
    protected ItemActiveChallengeViewModel mViewModel;
    private boolean dirty = true;

    protected ChallengeNormalBinding(Object bindingComponent, View root, int localFieldCount, View itemLayout) {
        super(bindingComponent, root, localFieldCount);
        this.itemLayout = itemLayout;
    }

    public void setViewModel(@Nullable ItemActiveChallengeViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @NonNull
    public static ChallengeNormalBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_challenge, root, attachToRoot);
        return new ChallengeNormalBinding(null, view, 0, view.findViewById(R.id.itemLayout));
    }

    /** The views of a challenge row (item_challenge and item_challenge_card_view) follow the row's view model. */
    static void bindRow(View row, @Nullable ItemActiveChallengeViewModel model) {
        // A null model returns before any lookup, leaving whatever the row showed before.
        if (model == null) {
            return;
        }
        // Each value goes through the DataBindingKt helper for its kind: plain text, a text
        // resource, a string format, progress with its max, and visibility. The views are looked
        // up again on every bind, since none is cached.
        DataBindingKt.bindText(row.findViewById(R.id.tvName), model.getName());
        DataBindingKt.bindTextResource(row.findViewById(R.id.tvCreatedBy), model.getCreatedBy());
        DataBindingKt.bindStringFormat(row.findViewById(R.id.tvDescription), model.getDescription());
        DataBindingKt.bindProgressBar(row.findViewById(R.id.progressBar), model.getProgressBarProgress(), model.getProgressBarMax());
        DataBindingKt.bindText(row.findViewById(R.id.tvStartDate), model.getStartDate());
        DataBindingKt.bindStringFormat(row.findViewById(R.id.tvDaysRemaining), model.getDaysRemaining());
        DataBindingKt.bindVisibility(row.findViewById(R.id.ivRemove), model.getVisibilityRemove());
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before binding so an invalidate during bindRow is kept for the next pass.
            dirty = false;
        }
        bindRow(getRoot(), mViewModel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Only BR.viewModel is accepted. The value is cast, so an object of another type throws
        // ClassCastException. Any other id returns false so the caller knows it was not used.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((ItemActiveChallengeViewModel) value);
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
