/*
 * Built only through inflate, it finds the list, loading view and empty view by ID. On each
 * scheduled rebind it hands the view model's adapter and item animator to the list through
 * DataBindingKt helpers. A dirty flag under this binding's lock tracks whether a rebind is
 * pending: setViewModel and invalidateAll set it, and executeBindings clears it.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import app.databinding3.DataBindingKt;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfViewModel;

/**
 * Binding of the bookshelf screen (layout fragment_bookshelf): the loan list, whose adapter and item animator come
 * from the view model, the empty message and the loading view.
 */
public class BookshelfBinding extends ViewDataBinding {

    @NonNull
    public final RecyclerView rvList;
    @NonNull
    public final View loadingView;
    @NonNull
    public final ViewBinding emptyView;

    @Nullable
    private BookshelfViewModel viewModel;
    private boolean dirty = true;

    /**
     * Private, so inflate is the only way to create one; no DataBindingComponent is passed to the
     * base.
     */
    private BookshelfBinding(@NonNull View root) {
        super(null, root, 0);
        this.rvList = root.findViewById(R.id.rvList);
        this.loadingView = root.findViewById(R.id.loadingView);
        final View empty = root.findViewById(R.id.emptyView);
        // ViewBinding has the single method getRoot, so this lambda wraps the found empty view as
        // a root without a generated binding.
        this.emptyView = () -> empty;
    }

    @NonNull
    public static BookshelfBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return new BookshelfBinding(inflater.inflate(R.layout.fragment_bookshelf, root, attachToRoot));
    }

    public void setViewModel(@Nullable BookshelfViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            dirty = true;
        }
        requestRebind();
    }

    @Nullable
    public BookshelfViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Cleared before binding, so a setViewModel during the pass schedules another rebind.
            dirty = false;
        }
        BookshelfViewModel model = this.viewModel;
        // A null model leaves the list's adapter and animator as they were; loadingView and
        // emptyView are never bound here.
        if (model != null) {
            DataBindingKt.setRecyclerAdapter(rvList, model.getAdapter());
            DataBindingKt.setItemAnimator(rvList, model.getCustomAnimator());
        }
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((BookshelfViewModel) value);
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
