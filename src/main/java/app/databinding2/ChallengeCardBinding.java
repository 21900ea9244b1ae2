/*
 * Binds one challenge row shown as a card and reuses ChallengeNormalBinding.bindRow, so card rows
 * and plain rows are filled the same way. setViewModel, or setVariable with BR.viewModel, stores
 * the model and calls invalidateAll. That marks the binding dirty and calls requestRebind, after
 * which ViewDataBinding runs executeBindings to clear the flag and fill the row. Reads and writes
 * of the flag lock on the binding itself.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.challenges.viewmodels.ItemActiveChallengeViewModel;

/**
 * Binding of layout item_challenge_card_view: one challenge row of ActiveChallengesAdapter as a card (the views of
 * ChallengeNormalBinding's rows).
 */
public class ChallengeCardBinding extends ViewDataBinding {

    @NonNull
    public final View cardLayout;

    @Bindable
    protected ItemActiveChallengeViewModel mViewModel;
    /**
     * True from construction so the first pass binds; executeBindings clears it and invalidateAll
     * sets it again.
     */
    private boolean dirty = true;

    protected ChallengeCardBinding(Object bindingComponent, View root, int localFieldCount, View cardLayout) {
        super(bindingComponent, root, localFieldCount);
        this.cardLayout = cardLayout;
    }

    public void setViewModel(@Nullable ItemActiveChallengeViewModel viewModel) {
        this.mViewModel = viewModel;
        invalidateAll();
    }

    @NonNull
    public static ChallengeCardBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        View view = inflater.inflate(R.layout.item_challenge_card_view, root, attachToRoot);
        // No component and no observed fields are passed; the inflated view is both the binding
        // root and the place cardLayout is looked up.
        return new ChallengeCardBinding(null, view, 0, view.findViewById(R.id.cardLayout));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before binding, so an invalidateAll that arrives during bindRow sets it
            // again and is not lost.
            dirty = false;
        }
        // With a null model, bindRow returns early and the row keeps what it showed before.
        ChallengeNormalBinding.bindRow(getRoot(), mViewModel);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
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
