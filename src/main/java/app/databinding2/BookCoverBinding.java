/*
 * Data binding for a book cover layout that exposes six views but binds no variables or
 * observables. The static id map gives each view a fixed slot in the array that mapBindings fills.
 * The private constructor casts those slots into the base class. The dirty flag only records
 * whether a bind pass is still pending.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.ThumbnailImageView;

public class BookCoverBinding extends ThumbnailBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewIdMap;

    /**
     * Starts with every bit set, so hasPendingBindings reports true even before the constructor's
     * invalidateAll replaces the value with 1.
     */
    private long dirtyFlags = -1L;

    static {
        includes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        sparseIntArray.put(R.id.baseCover, 1);
        viewIdMap.put(R.id.imgCover3, 2);
        viewIdMap.put(R.id.imgCover2, 3);
        viewIdMap.put(R.id.imgCover1, 4);
        viewIdMap.put(R.id.txtTitle, 5);
        viewIdMap.put(R.id.iconBook, 6);
    }

    public BookCoverBinding(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Seven slots: index 0 is the root and indexes 1 to 6 are filled from viewIdMap.
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 7, includes, viewIdMap));
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no variables to push, so a bind pass only clears the pending flag.
            this.dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    private BookCoverBinding(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // Slot casts follow viewIdMap: 1 is baseCover, 2 to 4 are imgCover3 down to imgCover1, 5
        // is txtTitle, 6 is iconBook, and 0 is the root.
        super(dataBindingComponent, view, 0, (ThumbnailImageView) objArr[1], (ConstraintLayout) objArr[0], (AppCompatImageView) objArr[6], (ThumbnailImageView) objArr[4], (ThumbnailImageView) objArr[3], (ThumbnailImageView) objArr[2], (AppCompatTextView) objArr[5]);
        this.coverContainer.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Returns false for every id, so no variable can be set on this binding.
        return false;
    }
}
