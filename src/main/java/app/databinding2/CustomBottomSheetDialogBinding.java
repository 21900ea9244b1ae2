/*
 * Declares the binding type for the custom_bottom_sheet_dialog layout. It holds the root
 * ConstraintLayout and the RecyclerView as final fields and lets callers inflate the layout into a
 * typed binding. A concrete subclass supplies setViewModel and keeps the model in mViewModel.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader_kotlin.ui.commons.viewmodel.CustomBottomSheetDialogViewModel;

public abstract class CustomBottomSheetDialogBinding extends ViewDataBinding {

    public final ConstraintLayout root;
    public final RecyclerView recyclerView;
    protected CustomBottomSheetDialogViewModel mViewModel;

    protected CustomBottomSheetDialogBinding(Object bindingComponent, View view, int localFieldCount, ConstraintLayout constraintLayout, RecyclerView recyclerView2) {
        super(bindingComponent, view, localFieldCount);
        this.root = constraintLayout;
        this.recyclerView = recyclerView2;
    }

    public static CustomBottomSheetDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Uses the app-wide default binding component from DataBindingUtil.
        return inflate(layoutInflater, viewGroup, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static CustomBottomSheetDialogBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent, Object bindingComponent) {
        // inflateInternal inflates the layout and returns its binding, and the cast expects that
        // binding to be this type. attachToParent decides whether the new view is added to
        // viewGroup.
        return (CustomBottomSheetDialogBinding) ViewDataBinding.inflateInternal(layoutInflater, R.layout.custom_bottom_sheet_dialog, viewGroup, attachToParent, bindingComponent);
    }

    public abstract void setViewModel(CustomBottomSheetDialogViewModel viewModel);
}
