/*
 * Binds one bookshelf row to a BookshelfItemViewModel by pushing sixteen observed LiveData fields
 * into the row's text, image, progress and visibility views. Each LiveData has a numbered observer
 * slot k. A change in slot k sets dirty bit 1<<k through onFieldChange, setting a view model sets
 * 0x10000, and invalidateAll sets 0x20000. executeBindings takes and clears those bits, then
 * re-registers and reads only the slots whose own bit or one of the two shared bits is set, and
 * calls the matching adapters. After construction, mDirtyFlags is read and written only under the
 * binding's own lock.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.databinding3.DataBindingKt;
import app.databinding3.LabelInfo;
import app.download.model.format.IconFormat;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.CircleFillProgress;
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfItemViewModel;

public class BookshelfItemBinding3 extends BookshelfItemBindingBase {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Views that have an id but no binding expression, given fixed slots 17 to 20 in the 21-slot
     * array that mapBindings fills.
     */
    private static final SparseIntArray sIncludedViews;
    /**
     * Holds one bit per observed slot (0x1 to 0x8000), plus 0x10000 for a new view model and
     * 0x20000 for a full rebind. Any nonzero value means a rebind is pending.
     */
    private long mDirtyFlags;

    static {
        sIncludes = null;
        sIncludedViews = new SparseIntArray();
        sIncludedViews.put(R.id.columnLeft, 17);
        sIncludedViews.put(R.id.columnRight, 18);
        sIncludedViews.put(R.id.tvSize, 19);
        sIncludedViews.put(R.id.grid_options, 20);
    }

    public BookshelfItemBinding3(final DataBindingComponent bindingComponent, final View root) {
        // Walks the inflated tree once and fills a 21-element array: views with binding
        // expressions at indices 0 to 16, and the id-only views above at 17 to 20.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, BookshelfItemBinding3.sIncludes, BookshelfItemBinding3.sIncludedViews));
    }

    private BookshelfItemBinding3(final DataBindingComponent bindingComponent, final View root, final Object[] bindings) {
        // Passes 16 as the number of observed fields, matching slots 0 to 15 in onFieldChange.
        // Each view is cast from its fixed index in the array.
        super(bindingComponent, root, 16, (CircleFillProgress)bindings[15], (ConstraintLayout)bindings[17], (ConstraintLayout)bindings[18], null, (ConstraintLayout)bindings[0], (AppCompatTextView)bindings[5], (AppCompatTextView)bindings[16], (AppCompatImageView)bindings[12], (View)bindings[14], (AppCompatTextView)bindings[8], (AppCompatTextView)bindings[9], (ImageButton)bindings[20], (AppCompatImageView)bindings[2], (AppCompatImageView)bindings[13], (AppCompatTextView)bindings[7], (AppCompatTextView)bindings[4], (View)bindings[3], (AppCompatImageView)bindings[1], (ProgressBar)bindings[6], (ButtonView)bindings[11], (AppCompatTextView)bindings[19], (AppCompatTextView)bindings[10]);
        // All bits are set, so the binding counts as pending until invalidateAll below replaces
        // the value with the single full-rebind bit.
        this.mDirtyFlags = -1L;
        // Clears the marker tag that each bound view carried so the mapping step could find it.
        this.downloadProgress.setTag(null);
        this.columnLeft.setTag(null);
        this.progressLabel.setTag(null);
        this.downloadProgressText.setTag(null);
        this.downloadButton.setTag(null);
        this.errorView.setTag(null);
        this.expireDateLabel.setTag(null);
        this.expireDateText.setTag(null);
        this.formatIcon.setTag(null);
        this.downloadedIcon.setTag(null);
        this.lastUseText.setTag(null);
        this.authorText.setTag(null);
        this.titleText.setTag(null);
        this.coverImage.setTag(null);
        this.progressBar.setTag(null);
        this.renewButton.setTag(null);
        this.sizeText.setTag(null);
        // Ties the root view to this binding so the binding can be found from that view.
        this.setRootTag(root);
        // Sets the full-rebind bit and requests the first executeBindings.
        this.invalidateAll();
    }

    /**
     * Slot 9 maps to bit 1<<9 = 0x200. Only field id 0, meaning the whole LiveData value changed,
     * marks the slot dirty. Any other id returns false and requests no rebind.
     */
    private boolean onChangeAuthorName(final LiveData<String> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            // Locks on this because executeBindings swaps the flags out under the same lock. A bit
            // set while a pass is running therefore survives for the next pass.
            this.mDirtyFlags |= 0x200L;
            return true;
        }
    }

    private boolean onChangeCover(final LiveData<String> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x4L;
            return true;
        }
    }

    private boolean onChangeDownloadProgress(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 13 maps to 1<<13 = 0x2000. This bit drives both the circular progress value and
            // the download text.
            this.mDirtyFlags |= 0x2000L;
            return true;
        }
    }

    private boolean onChangeExpireDate(final LiveData<String> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x40L;
            return true;
        }
    }

    private boolean onChangeExpireDateVisibility(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x8000L;
            return true;
        }
    }

    private boolean onChangeLabelInfoProgress(final LiveData<LabelInfo> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 12 maps to 1<<12 = 0x1000. This bit drives only the progress label's formatted
            // text.
            this.mDirtyFlags |= 0x1000L;
            return true;
        }
    }

    private boolean onChangeLastUse(final LiveData<LabelInfo> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x100L;
            return true;
        }
    }

    private boolean onChangeProgress(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x1L;
            return true;
        }
    }

    private boolean onChangeRenewVisibility(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x800L;
            return true;
        }
    }

    private boolean onChangeSize(final LiveData<Long> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            // Slot 14 maps to 1<<14 = 0x4000. This bit drives only the size text.
            this.mDirtyFlags |= 0x4000L;
            return true;
        }
    }

    private boolean onChangeTitle(final LiveData<String> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x20L;
            return true;
        }
    }

    private boolean onChangeVisibilityDownload(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x8L;
            return true;
        }
    }

    private boolean onChangeVisibilityDownloadProgress(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x80L;
            return true;
        }
    }

    private boolean onChangeVisibilityDownloaded(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x400L;
            return true;
        }
    }

    private boolean onChangeVisibilityError(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x2L;
            return true;
        }
    }

    private boolean onChangeVisibilityLastUse(final LiveData<Integer> liveData, final int n) {
        if (n != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 0x10L;
            return true;
        }
    }

    /**
     * Routes a LiveData change from observer slot n to the handler for that slot. Slot numbers are
     * the same as the first argument to updateLiveDataRegistration in executeBindings; for
     * example, slot 5 is the title. n is reused to hold the result as 1 or 0, and an unknown slot
     * gives false.
     */
    @Override
    protected boolean onFieldChange(int n, final Object o, final int n2) {
        switch (n) {
            default: {
                n = 0;
                break;
            }
            case 15: {
                n = (this.onChangeExpireDateVisibility((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
            case 14: {
                n = (this.onChangeSize((LiveData<Long>)o, n2) ? 1 : 0);
                break;
            }
            case 13: {
                n = (this.onChangeDownloadProgress((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
            case 12: {
                n = (this.onChangeLabelInfoProgress((LiveData<LabelInfo>)o, n2) ? 1 : 0);
                break;
            }
            case 11: {
                n = (this.onChangeRenewVisibility((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
            case 10: {
                n = (this.onChangeVisibilityDownloaded((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
            case 9: {
                n = (this.onChangeAuthorName((LiveData<String>)o, n2) ? 1 : 0);
                break;
            }
            case 8: {
                n = (this.onChangeLastUse((LiveData<LabelInfo>)o, n2) ? 1 : 0);
                break;
            }
            case 7: {
                n = (this.onChangeVisibilityDownloadProgress((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
            case 6: {
                n = (this.onChangeExpireDate((LiveData<String>)o, n2) ? 1 : 0);
                break;
            }
            case 5: {
                n = (this.onChangeTitle((LiveData<String>)o, n2) ? 1 : 0);
                break;
            }
            case 4: {
                n = (this.onChangeVisibilityLastUse((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
            case 3: {
                n = (this.onChangeVisibilityDownload((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
            case 2: {
                n = (this.onChangeCover((LiveData<String>)o, n2) ? 1 : 0);
                break;
            }
            case 1: {
                n = (this.onChangeVisibilityError((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
            case 0: {
                n = (this.onChangeProgress((LiveData<Integer>)o, n2) ? 1 : 0);
                break;
            }
        }
        return n != 0;
    }

    /**
     * Stores the new model and sets 0x10000. That bit is part of every block mask in
     * executeBindings, so every slot re-registers against the new model's LiveData and every view
     * refreshes. notifyPropertyChanged(1) reports the property change before the rebind is
     * requested.
     */
    @Override
    public void setViewModel(final BookshelfItemViewModel viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            this.mDirtyFlags |= 65536L;
        }
        this.notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * Moves each dirty slot's observer to the current model's LiveData, then passes either the
     * unwrapped value or the LiveData itself to the adapter for each affected view.
     */
    @Override
    protected void executeBindings() {
        long mDirtyFlags = 0L;
        // Snapshots and clears the flags in one locked step, so changes that arrive during this
        // pass set fresh bits instead of being lost.
        synchronized (this) {
            mDirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0L;
        }
        // Bits 0x1..0x8000 mark the observed LiveData fields, 0x10000 the view model, 0x20000 a full rebind.
        final BookshelfItemViewModel viewModel = this.viewModel;
        LiveData<Integer> expireDateVisibility = null;
        LiveData<Integer> renewVisibility = null;
        LiveData<Integer> downloadProgress = null;
        LiveData<Integer> progress = null;
        LiveData<Long> size = null;
        LiveData<Integer> visibilityLastUse = null;
        String expireDateValue = null;
        LiveData<Integer> visibilityDownloaded = null;
        LiveData<LabelInfo> lastUse = null;
        LiveData<Integer> visibilityDownload = null;
        LiveData<Integer> visibilityDownloadProgress = null;
        IconFormat iconFormat = null;
        LiveData<Integer> visibilityError = null;
        String downloadProgressText = null;
        LiveData<LabelInfo> labelInfoProgress = null;
        LiveData<String> cover = null;
        String authorNameValue = null;
        String titleValue = null;
        // 0x3FFFF covers all 18 bits. With none set, no LiveData is read, and every view block
        // below also skips because each one tests a subset of these bits.
        if ((0x3FFFFL & mDirtyFlags) != 0x0L) {
            // Each block tests its own bit plus 0x30000. After a progress change the flags are
            // 0x1, and 0x1 & 0x30001 is nonzero, so only this block and its view block run. A new
            // view model (0x10000) runs all of them.
            if ((mDirtyFlags & 0x30001L) != 0x0L) {
                // With no view model the local stays null. Registering null detaches the slot's
                // observer, so the old model's LiveData stops requesting rebinds.
                if (viewModel != null) {
                    progress = viewModel.getProgress();
                }
                this.updateLiveDataRegistration(0, progress);
                if (progress != null) {
                    progress.getValue();
                }
            }
            if ((mDirtyFlags & 0x30002L) != 0x0L) {
                if (viewModel != null) {
                    visibilityError = viewModel.getVisibilityError();
                }
                this.updateLiveDataRegistration(1, visibilityError);
                if (visibilityError != null) {
                    visibilityError.getValue();
                }
            }
            if ((mDirtyFlags & 0x30004L) != 0x0L) {
                if (viewModel != null) {
                    cover = viewModel.getCover();
                }
                this.updateLiveDataRegistration(2, cover);
                if (cover != null) {
                    cover.getValue();
                }
            }
            if ((mDirtyFlags & 0x30008L) != 0x0L) {
                if (viewModel != null) {
                    visibilityDownload = viewModel.getVisibilityDownload();
                }
                this.updateLiveDataRegistration(3, visibilityDownload);
                if (visibilityDownload != null) {
                    visibilityDownload.getValue();
                }
            }
            if ((mDirtyFlags & 0x30010L) != 0x0L) {
                if (viewModel != null) {
                    visibilityLastUse = viewModel.getVisibilityLastUse();
                }
                this.updateLiveDataRegistration(4, visibilityLastUse);
                if (visibilityLastUse != null) {
                    visibilityLastUse.getValue();
                }
            }
            if ((mDirtyFlags & 0x30020L) != 0x0L) {
                LiveData<String> title = null;
                if (viewModel != null) {
                    title = viewModel.getTitle();
                }
                this.updateLiveDataRegistration(5, title);
                // Only title, expiry date, author name and download progress are unwrapped here.
                // The other LiveData objects are handed to the adapters as they are.
                if (title != null) {
                    titleValue = title.getValue();
                }
            }
            if ((mDirtyFlags & 0x30040L) != 0x0L) {
                LiveData<String> expireDate = null;
                if (viewModel != null) {
                    expireDate = viewModel.getExpireDate();
                }
                this.updateLiveDataRegistration(6, expireDate);
                if (expireDate != null) {
                    expireDateValue = expireDate.getValue();
                }
            }
            if ((mDirtyFlags & 0x30080L) != 0x0L) {
                if (viewModel != null) {
                    visibilityDownloadProgress = viewModel.getVisibilityDownloadProgress();
                }
                this.updateLiveDataRegistration(7, visibilityDownloadProgress);
                if (visibilityDownloadProgress != null) {
                    visibilityDownloadProgress.getValue();
                }
            }
            if ((mDirtyFlags & 0x30100L) != 0x0L) {
                if (viewModel != null) {
                    lastUse = viewModel.getLastUse();
                }
                this.updateLiveDataRegistration(8, lastUse);
                if (lastUse != null) {
                    lastUse.getValue();
                }
            }
            if ((mDirtyFlags & 0x30200L) != 0x0L) {
                LiveData<String> authorName = null;
                if (viewModel != null) {
                    authorName = viewModel.getAuthorName();
                }
                this.updateLiveDataRegistration(9, authorName);
                if (authorName != null) {
                    authorNameValue = authorName.getValue();
                }
            }
            if ((mDirtyFlags & 0x30400L) != 0x0L) {
                if (viewModel != null) {
                    visibilityDownloaded = viewModel.getVisibilityDownloaded();
                }
                this.updateLiveDataRegistration(10, visibilityDownloaded);
                if (visibilityDownloaded != null) {
                    visibilityDownloaded.getValue();
                }
            }
            if ((mDirtyFlags & 0x30800L) != 0x0L) {
                if (viewModel != null) {
                    renewVisibility = viewModel.getRenewVisibility();
                }
                this.updateLiveDataRegistration(11, renewVisibility);
                if (renewVisibility != null) {
                    renewVisibility.getValue();
                }
            }
            if ((mDirtyFlags & 0x31000L) != 0x0L) {
                if (viewModel != null) {
                    labelInfoProgress = viewModel.getLabelInfoProgress();
                }
                this.updateLiveDataRegistration(12, labelInfoProgress);
                if (labelInfoProgress != null) {
                    labelInfoProgress.getValue();
                }
            }
            // The icon format is a plain value, not LiveData. It has no slot, so it is refreshed
            // only on a new view model or a full rebind.
            if ((mDirtyFlags & 0x30000L) != 0x0L && viewModel != null) {
                iconFormat = viewModel.getIconFormat();
            }
            if ((mDirtyFlags & 0x32000L) != 0x0L) {
                if (viewModel != null) {
                    downloadProgress = viewModel.getDownloadProgress();
                }
                this.updateLiveDataRegistration(13, downloadProgress);
                Integer downloadProgressValue = null;
                if (downloadProgress != null) {
                    downloadProgressValue = downloadProgress.getValue();
                }
                // Formats the in-progress string with the current download value. That value is
                // null when there is no LiveData or the LiveData holds no value yet.
                downloadProgressText = this.downloadProgressText.getResources().getString(R.string.STRING_IMPORT_IN_PROGRESS, downloadProgressValue);
            }
            if ((mDirtyFlags & 0x34000L) != 0x0L) {
                if (viewModel != null) {
                    size = viewModel.getSize();
                }
                this.updateLiveDataRegistration(14, size);
                if (size != null) {
                    size.getValue();
                }
            }
            if ((mDirtyFlags & 0x38000L) != 0x0L) {
                if (viewModel != null) {
                    expireDateVisibility = viewModel.getExpireDateVisibility();
                }
                this.updateLiveDataRegistration(15, expireDateVisibility);
                if (expireDateVisibility != null) {
                    expireDateVisibility.getValue();
                }
            }
        }
        // The circular progress and its text share one visibility field, bit 0x80.
        if ((mDirtyFlags & 0x30080L) != 0x0L) {
            DataBindingKt.bindVisibility(this.downloadProgress, visibilityDownloadProgress);
            DataBindingKt.bindVisibility(this.downloadProgressText, visibilityDownloadProgress);
        }
        // The value and text depend on bit 0x2000, separate from visibility, so a progress tick
        // does not re-run the visibility block above.
        if ((mDirtyFlags & 0x32000L) != 0x0L) {
            DataBindingKt.bindCircleProgress(this.downloadProgress, downloadProgress);
            TextViewBindingAdapter.setText(this.downloadProgressText, downloadProgressText);
        }
        if ((mDirtyFlags & 0x31000L) != 0x0L) {
            DataBindingKt.bindStringFormat(this.progressLabel, labelInfoProgress);
        }
        if ((mDirtyFlags & 0x30008L) != 0x0L) {
            DataBindingKt.bindVisibility(this.downloadButton, visibilityDownload);
        }
        if ((mDirtyFlags & 0x30002L) != 0x0L) {
            DataBindingKt.bindVisibility(this.errorView, visibilityError);
        }
        if ((mDirtyFlags & 0x38000L) != 0x0L) {
            DataBindingKt.bindVisibility(this.expireDateLabel, expireDateVisibility);
            DataBindingKt.bindVisibility(this.expireDateText, expireDateVisibility);
        }
        if ((mDirtyFlags & 0x30040L) != 0x0L) {
            TextViewBindingAdapter.setText(this.expireDateText, expireDateValue);
        }
        // Runs under the same condition that read iconFormat, so a null format here means there is
        // no view model.
        if ((mDirtyFlags & 0x30000L) != 0x0L) {
            DataBindingKt.setOptionalImageResource(this.formatIcon, iconFormat);
        }
        if ((mDirtyFlags & 0x30400L) != 0x0L) {
            DataBindingKt.bindVisibility(this.downloadedIcon, visibilityDownloaded);
        }
        // lastUseText gets its text from slot 8 and its visibility from slot 4, so each part
        // refreshes only on its own bit.
        if ((0x30100L & mDirtyFlags) != 0x0L) {
            DataBindingKt.bindStringFormat(this.lastUseText, lastUse);
        }
        if ((mDirtyFlags & 0x30010L) != 0x0L) {
            DataBindingKt.bindVisibility(this.lastUseText, visibilityLastUse);
        }
        if ((0x30200L & mDirtyFlags) != 0x0L) {
            TextViewBindingAdapter.setText(this.authorText, authorNameValue);
        }
        if ((mDirtyFlags & 0x30020L) != 0x0L) {
            TextViewBindingAdapter.setText((TextView)this.titleText, titleValue);
            // The cover's content description mirrors the title and is set only when the reported
            // build SDK is 4 or higher.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.coverImage.setContentDescription(titleValue);
            }
        }
        if ((mDirtyFlags & 0x30004L) != 0x0L) {
            // Only the cover LiveData is given to the image adapter; every other option is null.
            DataBindingKt.bindGlideImage(this.coverImage, null, cover, null, null, null, null, null, null, null);
        }
        if ((mDirtyFlags & 0x30001L) != 0x0L) {
            // The progress bar receives the progress LiveData itself, with no second argument.
            DataBindingKt.bindProgressBar(this.progressBar, progress, null);
        }
        if ((0x30800L & mDirtyFlags) != 0x0L) {
            DataBindingKt.bindVisibility(this.renewButton, renewVisibility);
        }
        if ((mDirtyFlags & 0x34000L) != 0x0L) {
            DataBindingKt.bindSizeText(this.sizeText, size);
        }
    }

    /**
     * True while any bit waits for executeBindings, which clears all of them at the start of a
     * pass.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0L;
        }
    }

    /**
     * Overwrites the flags with 0x20000 (131072) instead of OR-ing it in. 0x20000 is in every
     * block mask, so the next pass re-reads every slot and nothing pending is skipped.
     */
    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 131072L;
        }
        this.requestRebind();
    }

    /**
     * Accepts only the viewModel id from the generated BR class. Any other id returns false and
     * leaves the binding untouched. A value of another type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((BookshelfItemViewModel) variable);
            return true;
        }
        return false;
    }
}
