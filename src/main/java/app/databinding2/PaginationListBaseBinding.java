/*
 * Keeps the root ConstraintLayout and the paged list of the records layout as fields, for a
 * concrete subclass that finds them and implements the binding methods.
 */
package app.databinding2;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView;

/**
 * Abstract binding of the recycler_records_view layout: its root container and its paged list.
 */
public abstract class PaginationListBaseBinding extends ViewDataBinding {

    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final PaginationRecyclerView rvList;

    protected PaginationListBaseBinding(Object bindingComponent, View root, int localFieldCount,
                                        ConstraintLayout container, PaginationRecyclerView rvList) {
        // Both views come from the subclass already found; the base only stores them.
        super(bindingComponent, root, localFieldCount);
        this.container = container;
        this.rvList = rvList;
    }
}
