/*
 * Binds the change-password screen, whose root is a NestedScrollView, to thirteen views found by
 * resource id and passed to the base class as fields. No LiveData is observed: the local field
 * count is 0, onFieldChange never reports a change, and executeBindings only clears the dirty
 * flags, so a rebind writes to no view. setVariable accepts the viewModel id and forwards the
 * value to setViewModel.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.textfield.TextInputLayout;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.CircleUserPhoto;
import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader.utils.widgets.TextInputLayoutError;
import velvitro.reader_kotlin.ui.changePass.viewmodels.ChangePassViewModel;

public class ChangePassBinding extends ChangePassBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;
    private long mDirtyFlags;
    /**
     * Held here rather than in the base class. It comes from index 0, the one index that
     * sViewsWithIds does not assign.
     */
    private final NestedScrollView scrollView;

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void setViewModel(ChangePassViewModel changePassViewModel) {
    }

    public ChangePassBinding(DataBindingComponent bindingComponent, View view) {
        // 14 sizes the bindings array: index 0 for the scroll view plus the thirteen ids mapped to
        // 1 through 13.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 14, sIncludes, sViewsWithIds));
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flags is all a pass does, and it turns hasPendingBindings false.
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.mDirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Bit 2 alone marks a full rebind. Any nonzero value makes hasPendingBindings return
            // true.
            this.mDirtyFlags = 2;
        }
        requestRebind();
    }

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.user_photo, 1);
        sViewsWithIds.put(R.id.txtUserName, 2);
        sViewsWithIds.put(R.id.txtSecurity, 3);
        sViewsWithIds.put(R.id.framePassword, 4);
        sViewsWithIds.put(R.id.text_current_password, 5);
        sViewsWithIds.put(R.id.edit_old_password, 6);
        sViewsWithIds.put(R.id.text_new_password, 7);
        sViewsWithIds.put(R.id.edit_new_password, 8);
        sViewsWithIds.put(R.id.text_confirm_password, 9);
        sViewsWithIds.put(R.id.edit_confirm_new_password, 10);
        sViewsWithIds.put(R.id.btnCancel, 11);
        sViewsWithIds.put(R.id.btnSave, 12);
        sViewsWithIds.put(R.id.loading_view, 13);
    }

    private ChangePassBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The views follow the base constructor's parameter order, not their index order. For
        // example, btnCancel (index 11) and btnSave (index 12) come first, and user_photo (index
        // 1) comes last.
        super(bindingComponent, view, 0, (ButtonView) bindings[11], (ButtonView) bindings[12], (AppCompatEditText) bindings[10], (AppCompatEditText) bindings[8], (AppCompatEditText) bindings[6], (LinearLayout) bindings[4], (NotTouchableLoadingView) bindings[13], (TextInputLayoutError) bindings[9], (TextInputLayout) bindings[5], (TextInputLayoutError) bindings[7], (AppCompatTextView) bindings[3], (AppCompatTextView) bindings[2], (CircleUserPhoto) bindings[1]);
        // The -1 lasts only until invalidateAll, the constructor's final call, sets the flags to
        // 2.
        this.mDirtyFlags = -1;
        this.scrollView = (NestedScrollView) bindings[0];
        this.scrollView.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // This id requires a ChangePassViewModel; a value of another type throws
        // ClassCastException from the cast.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((ChangePassViewModel) variable);
            return true;
        }
        return false;
    }
}
