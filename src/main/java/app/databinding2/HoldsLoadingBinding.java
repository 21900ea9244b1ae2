/*
 * Binds a loading screen to a HoldsViewModel, made of a RecyclerView that receives the view
 * model's adapter, a loading view found by id, and an included sleeping-state layout. The included
 * layout's own binding is held as a child: invalidation, pending checks, the lifecycle owner and
 * each binding pass are forwarded to it, and its changes reach this binding as local field 0.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;

import app.databinding3.DataBindingKt;
import app.core.ui.holds.adapter.HoldsAdapter;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsViewModel;

public class HoldsLoadingBinding extends RecyclerLoadingBaseBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;
    @Nullable
    private static final SparseIntArray views;

    static {
        includes = new ViewDataBinding.IncludedLayouts(4);
        // The included view_sleeping_binding layout, under root index 0, fills slot 2 with its own
        // binding; loading_view is found by id and goes to slot 3.
        includes.setIncludes(0, new String[] {"view_sleeping_binding"}, new int[] {2}, new int[] {R.layout.view_sleeping_binding});
        views = new SparseIntArray();
        views.put(R.id.loading_view, 3);
    }

    private final ConstraintLayout rootLayout;

    // 0x1: included sleeping layout, 0x2: view model, 0x4: full rebind
    private long dirtyFlags = -1L;

    public HoldsLoadingBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, includes, views));
    }

    private HoldsLoadingBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 reserves id 0 for the included binding.
        super(bindingComponent, root, 1
                , (LinearTextBinding) bindings[2]
                , (RecyclerView) bindings[1]
                , (NotTouchableLoadingView) bindings[3]
        );
        // Makes this binding the child's container, so rebind requests from the child go through
        // this binding.
        setContainedBinding(sleepingLayout);
        this.recyclerView.setTag(null);
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // The full-rebind bit 0x4 alone satisfies the 0x6 mask in executeBindings.
            dirtyFlags = 0x4L;
        }
        // The child is invalidated too, so its views are rebound in the same pass.
        sleepingLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // A pending child pass counts as pending here, since this binding is the one that runs it.
        if (sleepingLayout.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeSleepingBinding((LinearTextBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeSleepingBinding(LinearTextBinding SleepingBinding, int fieldId) {
        // No mask in executeBindings tests bit 0x1; setting it only makes a pass run, and that
        // pass still calls executeBindingsOn for the child.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // The child gets the same owner, so its LiveData observers are tied to the same lifecycle.
        sleepingLayout.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void setViewModel(@Nullable HoldsViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HoldsViewModel viewModel = this.viewModel;
        HoldsAdapter viewModelGetAdapter = null;

        // 0x6 means view model (0x2) or full rebind (0x4); the adapter is a plain value, so a
        // change in the child alone does not re-read it. With a null view model, the RecyclerView
        // is given a null adapter.
        if ((dirtyFlags & 0x6L) != 0) {
            if (viewModel != null) {
                // read viewModel.getAdapter()
                viewModelGetAdapter = viewModel.getAdapter();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            DataBindingKt.setRecyclerAdapter(this.recyclerView, viewModelGetAdapter);
        }
        // Runs the child's pending bindings on every pass, whatever bits were set.
        ViewDataBinding.executeBindingsOn(sleepingLayout);
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((HoldsViewModel) variable);
            return true;
        }
        return false;
    }
}
