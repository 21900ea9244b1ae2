/*
 * Binds the record_belbe_van layout by hand: it looks up the views once, then ties the view
 * model's live data to them. The lifecycle owner must be set before setViewModel, because
 * executeBindings does nothing without both. From then on, the title, the record list, and the
 * visibility of the list and of the empty text follow the view model while the owner's lifecycle
 * allows observers. The generic data-binding hooks answer false or do nothing.
 */
package app.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.List;

import app.feature.screens.home.adapter.model.CatalogRecord;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;
import velvitro.reader_kotlin.ui.records.viewModel.RecordBelbeVanViewModel;

/**
 * Binding of a serial's issues screen (layout record_belbe_van): the title, the issues, the empty
 * text and the loading view, following RecordBelbeVanViewModel while the lifecycle owner lives.
 */
public class RecordBelbeVanBinding extends ViewDataBinding {

    @NonNull
    public final AppCompatImageView closeButton;
    @NonNull
    public final AppCompatTextView titleText;
    @NonNull
    public final RecyclerRecordsView recordsList;
    @NonNull
    public final AppCompatTextView emptyView;
    @NonNull
    public final ProgressBar loadingView;

    @Nullable
    private RecordBelbeVanViewModel viewModel;

    private RecordBelbeVanBinding(View root) {
        // No binding component and zero locally tracked fields, so nothing here goes through the
        // framework's own field tracking.
        super(null, root, 0);
        this.closeButton = root.findViewById(R.id.closeButton);
        this.titleText = root.findViewById(R.id.titleText);
        this.recordsList = root.findViewById(R.id.recordsList);
        this.emptyView = root.findViewById(R.id.emptyView);
        this.loadingView = root.findViewById(R.id.loadingView);
    }

    @NonNull
    public static RecordBelbeVanBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflated without a parent, so the root's layout params come from whichever container
        // later adds it.
        return new RecordBelbeVanBinding(inflater.inflate(R.layout.record_belbe_van, null, false));
    }

    public void setViewModel(@Nullable RecordBelbeVanViewModel viewModel) {
        this.viewModel = viewModel;
        // Binds at once; if no lifecycle owner is set yet, this returns early and nothing is
        // observed.
        executeBindings();
    }

    @Nullable
    public RecordBelbeVanViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        LifecycleOwner owner = getLifecycleOwner();
        if (viewModel == null || owner == null) return;
        viewModel.getTitle().observe(owner, titleText::setText);
        viewModel.getRecords().observe(owner, records -> {
            List<CatalogRecord> shown = new ArrayList<>();
            // Null entries in the emitted list are dropped before the list view sees them; a list
            // of 4 with one null shows 3 records.
            for (CatalogRecord record : records) if (record != null) shown.add(record);
            recordsList.setRecordItems(shown);
        });
        // The emitted values go straight to setVisibility, so they must be View visibility
        // constants.
        viewModel.getVisibilityElements().observe(owner, recordsList::setVisibility);
        viewModel.getVisibilityEmptyElements().observe(owner, emptyView::setVisibility);
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // Every variable id is refused, because the view model is set only through setViewModel.
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public void invalidateAll() {
    }
}
