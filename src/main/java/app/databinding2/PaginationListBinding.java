/*
 * Holds the views of a layout made of a root container and a PaginationRecyclerView, with no
 * variables or observed values to bind. The constructor maps the two views and clears the root's
 * tag. invalidateAll then leaves one dirty bit, which the next executeBindings clears without
 * touching any view.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

public class PaginationListBinding extends PaginationListBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        // rvList fills slot 1 by its id. Slot 0 is the root container.
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.rvList, 1);
    }
    // variables
    private long mDirtyFlags = -1;

    /**
     * Instance of this class
     *
     * @param bindingcomponent databinding components
     * @param view root view of the layout
     */
    public PaginationListBinding(@NonNull DataBindingComponent bindingcomponent, @NonNull View view) {
        // 2 is the slot count: the root and the list.
        this(bindingcomponent, view, mapBindings(bindingcomponent, view, 2, sIncludes, sViewsWithIds));
    }
    private PaginationListBinding(DataBindingComponent bindingcomponent, View view, Object[] bindings) {
        // There are 0 observer slots, because nothing in this layout is observed.
        super(bindingcomponent, view, 0
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView) bindings[1]
        );

        // initialize components
        this.container.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    /**
     * Nothing is bound in this layout; only the dirty flags are cleared.
     */
    @Override
    protected void executeBindings() {
        // Only resets the flags, so that hasPendingBindings turns false after the first pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // 0x1 is the only bit this binding uses.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        // No observed fields exist, so no change is ever accepted.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // There are no variables, so every id returns false and the value is ignored.
        return false;
    }
}
