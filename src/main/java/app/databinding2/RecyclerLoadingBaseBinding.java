/*
 * Keeps the holds list's views as fields filled in by a concrete subclass, so screen code can
 * reach the list, the loading view and the included message directly. The HoldsViewModel field is
 * written only from subclasses.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import velvitro.reader.utils.widgets.NotTouchableLoadingView;
import velvitro.reader_kotlin.ui.holds.viewmodels.HoldsViewModel;

/**
 * Abstract binding of the holds list (layout fragment_holds): the included sleeping message, the list and the
 * loading view. The concrete subclass supplies setViewModel.
 */
public abstract class RecyclerLoadingBaseBinding extends ViewDataBinding {

    /**
     * A binding rather than a View: the included layout's own views are reached through its
     * fields.
     */
    @NonNull
    public final LinearTextBinding sleepingLayout;
    @NonNull
    public final RecyclerView recyclerView;
    @NonNull
    public final NotTouchableLoadingView loadingView;

    /**
     * Null until a model is set; protected, so only subclasses write it.
     */
    @Nullable
    protected HoldsViewModel viewModel;

    protected RecyclerLoadingBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                         LinearTextBinding sleepingLayout, RecyclerView recyclerView,
                                         NotTouchableLoadingView loadingView) {
        super(bindingComponent, root, localFieldCount);
        this.sleepingLayout = sleepingLayout;
        this.recyclerView = recyclerView;
        this.loadingView = loadingView;
    }

    public abstract void setViewModel(@Nullable HoldsViewModel viewModel);
}
