/*
 * Declares the binding type for the item_record_adapter layout, exposing its thumbnail, icon,
 * selection circle and title as final fields that a subclass fills. Despite their names, both
 * inflate methods bind a view that already exists instead of inflating a new one. The item view
 * model arrives through setViewModel, which a subclass implements.
 */
package app.databinding2;

import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.SelectableCircle;
import velvitro.reader.utils.widgets.ThumbnailImageView;
import velvitro.reader_kotlin.ui.commons.recordlistview.viewmodel.ItemRecordListViewModel;

public abstract class ItemRecordAdapterBinding extends ViewDataBinding {
    
    public final ThumbnailImageView thumbnail;
    public final AppCompatImageView icon;
    public final SelectableCircle selectionCircle;
    public final AppCompatTextView title;
    protected ItemRecordListViewModel mItemViewModel;

    protected ItemRecordAdapterBinding(Object bindingComponent, View view, int localFieldCount, ThumbnailImageView thumbnailImageView, AppCompatImageView appCompatImageView, SelectableCircle selectableCircle, AppCompatTextView appCompatTextView) {
        super(bindingComponent, view, localFieldCount);
        this.thumbnail = thumbnailImageView;
        this.icon = appCompatImageView;
        this.selectionCircle = selectableCircle;
        this.title = appCompatTextView;
    }

    public static ItemRecordAdapterBinding inflate(View view) {
        // Falls back to the default binding component from DataBindingUtil.
        return inflate(view, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    public static ItemRecordAdapterBinding inflate(View view, Object bindingComponent) {
        // ViewDataBinding.bind attaches a binding for the item_record_adapter layout to the given
        // view. The cast assumes that layout's binding is this type.
        return (ItemRecordAdapterBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_record_adapter);
    }

    public abstract void setViewModel(ItemRecordListViewModel viewModel);
}
