/*
 * Inflates the catalog row layout, finds its four views by id and copies the current values of a
 * CatalogItemViewModel into them. setViewModel runs executeBindings at once on the calling thread
 * rather than scheduling a rebind. Nothing is observed, so a later change in the model reaches the
 * views only through another setViewModel. hasPendingBindings always answers false, so the
 * library's executePendingBindings does no work for this binding.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogItemViewModel;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

/**
 * Binding of one catalog row (layout catalog_carousel_item_layout): its title, the navigate control
 * and the records carousel, filled from CatalogItemViewModel.
 */
public class ItemCatalogBinding extends ViewDataBinding {

    @NonNull
    public final LinearLayout catalogCard;
    @NonNull
    public final AppCompatTextView catalogTitle;
    @NonNull
    public final AppCompatImageView catalogDetail;
    @NonNull
    public final RecyclerRecordsView recordList;

    @Nullable
    private CatalogItemViewModel viewModel;

    private ItemCatalogBinding(View root) {
        super(null, root, 0);
        this.catalogCard = root.findViewById(R.id.catalogCard);
        this.catalogTitle = root.findViewById(R.id.catalogTitle);
        this.catalogDetail = root.findViewById(R.id.catalogDetail);
        this.recordList = root.findViewById(R.id.recordList);
    }

    @NonNull
    public static ItemCatalogBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        return new ItemCatalogBinding(inflater.inflate(R.layout.catalog_carousel_item_layout, parent, attachToParent));
    }

    public void setViewModel(@Nullable CatalogItemViewModel viewModel) {
        this.viewModel = viewModel;
        executeBindings();
    }

    @Nullable
    public CatalogItemViewModel getViewModel() {
        return viewModel;
    }

    @Override
    protected void executeBindings() {
        // With no model, the views keep whatever an earlier bind wrote, which also holds when a
        // recycled row gets null.
        if (viewModel == null) return;
        catalogTitle.setText(viewModel.getTitle().getValue());
        // Records and the navigate visibility are applied only when present, so a null value
        // leaves the earlier row's records or visibility in place. Title and content description
        // are written even when null.
        if (viewModel.getRecords().getValue() != null) recordList.setRecordItems(viewModel.getRecords().getValue());
        if (viewModel.getVisibilityNavigate().getValue() != null) catalogDetail.setVisibility(viewModel.getVisibilityNavigate().getValue());
        catalogDetail.setContentDescription(viewModel.getNavigateContentDescription().getValue());
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object value) {
        // No variable id is recognised, so the model can only arrive through setViewModel.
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
