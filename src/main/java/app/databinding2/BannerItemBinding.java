/*
 * Stores the three views that the concrete subclass passes in and the view model that the subclass
 * fills; inflate always returns a CatalogBannerItemBinding under this abstract type.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel;

/**
 * Base of a catalog banner's binding (layout catalog_banner_item): the card, its image and its
 * title, bound to CatalogBannerItemViewModel by CatalogBannerItemBinding.
 */
public abstract class BannerItemBinding extends ViewDataBinding {

    @NonNull
    public final CardView containerImage;
    /**
     * containerCard holds the image view, and containerImage holds the card.
     */
    @NonNull
    public final AppCompatImageView containerCard;
    @NonNull
    public final AppCompatTextView titleText;

    /**
     * Protected, and null until the subclass's setViewModel stores a model.
     */
    @Nullable
    protected CatalogBannerItemViewModel viewModel;

    protected BannerItemBinding(Object bindingComponent, View root, int localFieldCount, CardView containerImage,
                                AppCompatImageView containerCard, AppCompatTextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.containerImage = containerImage;
        this.containerCard = containerCard;
        this.titleText = titleText;
    }

    public abstract void setViewModel(@Nullable CatalogBannerItemViewModel viewModel);

    @NonNull
    public static BannerItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.catalog_banner_item, parent, attachToParent);
        // With attachToParent, inflate returns the parent, so the banner is the parent's last
        // child; a null parent is not allowed in that case.
        if (attachToParent) root = parent.getChildAt(parent.getChildCount() - 1);
        // Uses the default component from DataBindingUtil, which is null unless one was set.
        return new CatalogBannerItemBinding(DataBindingUtil.getDefaultComponent(), root);
    }
}
