/*
 * Binds a catalog banner card to a CatalogBannerItemViewModel. The image URL LiveData (slot 0, bit
 * 0x1) goes to the card, the title LiveData (slot 1, bit 0x2) goes to the title text, and a click
 * on the card calls the view model's onClick. Setting a view model sets 0x4 and invalidateAll sets
 * 0x8. executeBindings takes and clears the bits under the binding's lock and re-runs only what
 * they select. The click listener is built once in the constructor and attached only on a full
 * rebind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.databinding3.DataBindingKt;
import app.ui.click.ClickListener;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader_kotlin.ui.catalog.viewmodels.CatalogBannerItemViewModel;

public class CatalogBannerItemBinding extends BannerItemBinding implements ClickListener.ClickCallback {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * The image container has an id but no binding expression, so it is found by id and placed in
     * slot 3 of the four-slot array.
     */
    private static final SparseIntArray sViewsWithIds;
    /**
     * Sends clicks back through onItemClick with listener id 1. Because it is final, it is created
     * in the constructor before the first rebind attaches it.
     */
    private final View.OnClickListener clickListener;
    private final ConstraintLayout containerLayout;
    private long mDirtyFlags;

    static {
        sIncludes = null;
        (sViewsWithIds = new SparseIntArray()).put(R.id.container_image, 3);
    }

    public CatalogBannerItemBinding(final DataBindingComponent bindingComponent, final View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, CatalogBannerItemBinding.sIncludes, CatalogBannerItemBinding.sViewsWithIds));
    }

    private CatalogBannerItemBinding(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Passes 2 observed fields, the image URL and title slots. Slot 1 is the image view and
        // slot 2 the title text.
        super(bindingComponent, root, 2, (CardView)bindings[3], (AppCompatImageView)bindings[1], (AppCompatTextView)bindings[2]);
        this.mDirtyFlags = -1L;
        this.containerCard.setTag(null);
        (this.containerLayout = (ConstraintLayout)bindings[0]).setTag(null);
        this.titleText.setTag(null);
        this.setRootTag(root);
        // Created before invalidateAll, so the listener exists when the full-rebind pass calls
        // setOnClickListener.
        this.clickListener = new ClickListener(this, 1);
        this.invalidateAll();
    }

    private boolean onChangeImageUrl(final LiveData<String> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
            return true;
        }
    }

    private boolean onChangeTitle(final LiveData<String> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
            return true;
        }
    }

    /**
     * Returns the handler's result directly. Any slot other than 0 or 1 gives false, meaning no
     * rebind.
     */
    @Override
    protected boolean onFieldChange(final int n, final Object o, final int n2) {
        switch (n) {
            default: {
                return false;
            }
            case 1: {
                return this.onChangeTitle((LiveData<String>)o, n2);
            }
            case 0: {
                return this.onChangeImageUrl((LiveData<String>)o, n2);
            }
        }
    }

    @Override
    public void setViewModel(final CatalogBannerItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * The listener id and view are ignored. A click made while no view model is set does nothing.
     */
    @Override
    public final void onItemClick(final int n, final View view) {
        final CatalogBannerItemViewModel viewModel = this.viewModel;
        if (viewModel != null) {
            viewModel.onClick();
        }
    }

    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            // Snapshots and clears under the lock, so bits set during this pass trigger a later
            // one.
            this.mDirtyFlags = 0L;
        }
        // Bits 0x1 and 0x2 mark the observed LiveData fields, 0x4 the view model, 0x8 a full rebind.
        final CatalogBannerItemViewModel viewModel = this.viewModel;
        LiveData<String> liveData = null;
        String s = null;
        if ((0xFL & mDirtyFlags) != 0x0L) {
            // 0xD is 0x1 | 0x4 | 0x8, so the image URL is re-read on its own change, a new view
            // model or a full rebind. 0xE does the same for the title with bit 0x2.
            if ((mDirtyFlags & 0xDL) != 0x0L) {
                if (viewModel != null) {
                    liveData = viewModel.getImageUrl();
                }
                this.updateLiveDataRegistration(0, liveData);
                if (liveData != null) {
                    liveData.getValue();
                }
            }
            if ((mDirtyFlags & 0xEL) != 0x0L) {
                LiveData<String> title = null;
                if (viewModel != null) {
                    title = viewModel.getTitle();
                }
                this.updateLiveDataRegistration(1, title);
                if (title != null) {
                    s = title.getValue();
                }
            }
        }
        if ((mDirtyFlags & 0xDL) != 0x0L) {
            // The card adapter receives the LiveData itself, not its current value.
            DataBindingKt.bindImageUrl(this.containerCard, liveData);
        }
        // Only bit 0x8 attaches the listener. A new view model keeps the existing listener, which
        // reads this.viewModel at click time.
        if ((mDirtyFlags & 0x8L) != 0x0L) {
            this.containerCard.setOnClickListener(this.clickListener);
        }
        if ((mDirtyFlags & 0xEL) != 0x0L) {
            TextViewBindingAdapter.setText(this.titleText, s);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Overwrites the flags with 0x8, the full-rebind bit, which every block mask includes.
            this.mDirtyFlags = 8L;
        }
        this.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted; other ids return false.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((CatalogBannerItemViewModel) variable);
            return true;
        }
        return false;
    }
}
