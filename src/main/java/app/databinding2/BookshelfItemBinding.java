/*
 * Keeps one bookshelf row's views in step with a BookshelfItemViewModel by observing sixteen of
 * its LiveData fields and rewriting only the views whose source changed. Each observed field owns
 * a local slot from 0 to 15 and one bit in mDirtyFlags. onFieldChange routes a change in a slot to
 * its onChangeModel method, which sets that bit under the object lock. setViewModel and
 * invalidateAll set the two higher bits instead, and every update mask includes them, so either
 * one refreshes all views. executeBindings takes and clears the flags, re-registers each touched
 * LiveData in its slot, then applies values through the DataBindingKt adapters and
 * TextViewBindingAdapter.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import app.download.model.format.IconFormat;
import app.databinding3.DataBindingKt;
import app.databinding3.LabelInfo;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.CircleFillProgress;
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfItemViewModel;

public class BookshelfItemBinding extends BookshelfItemBindingBase {
    /**
     * Null because this layout hands mapBindings no included layouts to resolve.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps the ids columnLeft, columnRight, tvSize and grid_options to bindings indices 17 to 20,
     * so mapBindings can place those views by id.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    // One bit per observed LiveData, 65536 for the view model and 131072 for a full rebind
    private long mDirtyFlags;

    public BookshelfItemBinding(DataBindingComponent bindingComponent, View view) {
        // The 21 sizes the array that the private constructor reads, so indices 0 to 20 are valid.
        this(bindingComponent, view, ViewDataBinding.mapBindings(bindingComponent, view, 21, sIncludes, sViewsWithIds));
    }

    /**
     * Every onChangeModel method follows one pattern. A fieldId of 0 means the LiveData's value
     * changed, so the method sets the field's bit, which is 1 shifted left by its slot (slot 9
     * gives 512), and returns true so the library schedules a rebind. Any other fieldId returns
     * false and sets nothing.
     */
    private boolean onChangeModelAuthorName(LiveData<String> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        // This lock is the same one executeBindings takes, so a bit set here while a pass is
        // running is kept for the next pass and not lost when that pass clears the flags.
        synchronized (this) {
            this.mDirtyFlags |= 512L;
        }
        return true;
    }

    private boolean onChangeModelCover(LiveData<String> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4L;
        }
        return true;
    }

    /**
     * Slot 13, bit 8192. This one bit drives both the circle progress and the formatted progress
     * text.
     */
    private boolean onChangeModelDownloadProgress(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8192L;
        }
        return true;
    }

    private boolean onChangeModelExpireDate(LiveData<String> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 64L;
        }
        return true;
    }

    private boolean onChangeModelExpireDateVisibility(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32768L;
        }
        return true;
    }

    private boolean onChangeModelLabelInfoProgress(LiveData<LabelInfo> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 4096L;
        }
        return true;
    }

    /**
     * Slot 8, bit 256. The LiveData carries a LabelInfo, not a String, and it reaches lastUseText
     * through bindStringFormat.
     */
    private boolean onChangeModelLastUse(LiveData<LabelInfo> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 256L;
        }
        return true;
    }

    private boolean onChangeModelProgress(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1L;
        }
        return true;
    }

    private boolean onChangeModelRenewVisibility(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2048L;
        }
        return true;
    }

    /**
     * Slot 14, bit 16384. The Long it carries reaches sizeText only through bindSizeText.
     */
    private boolean onChangeModelSize(LiveData<Long> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16384L;
        }
        return true;
    }

    private boolean onChangeModelTitle(LiveData<String> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 32L;
        }
        return true;
    }

    private boolean onChangeModelVisibilityDownload(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 8L;
        }
        return true;
    }

    private boolean onChangeModelVisibilityDownloadProgress(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 128L;
        }
        return true;
    }

    private boolean onChangeModelVisibilityDownloaded(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 1024L;
        }
        return true;
    }

    private boolean onChangeModelVisibilityError(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeModelVisibilityLastUse(LiveData<Integer> data, int fieldId) {
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.mDirtyFlags |= 16L;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object data, int fieldId) {
        // localFieldId is the slot index given to updateLiveDataRegistration in executeBindings,
        // so the case numbers here and those indices must stay in step. A slot outside 0 to 15
        // returns false. The raw casts accept any LiveData.
        switch (localFieldId) {
            case 0:
                return onChangeModelProgress((LiveData) data, fieldId);
            case 1:
                return onChangeModelVisibilityError((LiveData) data, fieldId);
            case 2:
                return onChangeModelCover((LiveData) data, fieldId);
            case 3:
                return onChangeModelVisibilityDownload((LiveData) data, fieldId);
            case 4:
                return onChangeModelVisibilityLastUse((LiveData) data, fieldId);
            case 5:
                return onChangeModelTitle((LiveData) data, fieldId);
            case 6:
                return onChangeModelExpireDate((LiveData) data, fieldId);
            case 7:
                return onChangeModelVisibilityDownloadProgress((LiveData) data, fieldId);
            case 8:
                return onChangeModelLastUse((LiveData) data, fieldId);
            case 9:
                return onChangeModelAuthorName((LiveData) data, fieldId);
            case 10:
                return onChangeModelVisibilityDownloaded((LiveData) data, fieldId);
            case 11:
                return onChangeModelRenewVisibility((LiveData) data, fieldId);
            case 12:
                return onChangeModelLabelInfoProgress((LiveData) data, fieldId);
            case 13:
                return onChangeModelDownloadProgress((LiveData) data, fieldId);
            case 14:
                return onChangeModelSize((LiveData) data, fieldId);
            case 15:
                return onChangeModelExpireDateVisibility((LiveData) data, fieldId);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(BookshelfItemViewModel bookshelfItemViewModel) {
        this.viewModel = bookshelfItemViewModel;
        synchronized (this) {
            // Bit 65536 is part of every update mask, so the next pass re-reads all sixteen
            // LiveData fields and the icon format from the new model.
            this.mDirtyFlags |= 65536L;
        }
        // Tells property listeners that property id 1 changed, before the rebind is scheduled.
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of running it now, so several changes made before the
        // next frame share one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags;
        // Snapshot and clear under the lock. A bit set by a LiveData change after this point
        // survives for the next pass instead of being wiped in the middle of binding.
        synchronized (this) {
            dirtyFlags = this.mDirtyFlags;
            this.mDirtyFlags = 0;
        }
        // Read once into a local so the whole pass uses one model. With a null model every getter
        // below is skipped and each source becomes null.
        BookshelfItemViewModel bookshelfItemViewModel = this.viewModel;
        LiveData<Integer> expireDateVisibility;
        LiveData<Integer> renewVisibility;
        LiveData<Integer> downloadProgress;
        LiveData<Integer> progress;
        LiveData<Long> size;
        LiveData<Integer> visibilityLastUse;
        String expireDateValue;
        LiveData<Integer> visibilityDownloaded;
        LiveData<LabelInfo> lastUse;
        LiveData<Integer> visibilityDownload;
        LiveData<Integer> visibilityDownloadProgress;
        IconFormat iconFormat;
        LiveData<Integer> visibilityError;
        String progressString;
        LiveData<LabelInfo> labelInfoProgress;
        LiveData<String> cover;
        String authorNameValue;
        String titleValue;
        // 262143 is all eighteen bits, so this branch runs on any dirty bit. Each mask below is
        // one field's bit plus 196608, the view-model bit and the full-rebind bit together; for
        // example 196640 is 196608 + 32 for the title.
        if ((dirtyFlags & 262143) != 0) {
            if ((dirtyFlags & 196609) != 0) {
                progress = bookshelfItemViewModel != null ? bookshelfItemViewModel.getProgress() : null;
                // Registering in slot 0 replaces whatever LiveData was observed there, so swapping
                // models moves the observer to the new model's field. Registering null stops
                // observing that slot.
                updateLiveDataRegistration(0, progress);
                if (progress != null) {
                    progress.getValue();
                }
            } else {
                progress = null;
            }
            if ((dirtyFlags & 196610) != 0) {
                visibilityError = bookshelfItemViewModel != null ? bookshelfItemViewModel.getVisibilityError() : null;
                updateLiveDataRegistration(1, visibilityError);
                if (visibilityError != null) {
                    visibilityError.getValue();
                }
            } else {
                visibilityError = null;
            }
            if ((dirtyFlags & 196612) != 0) {
                cover = bookshelfItemViewModel != null ? bookshelfItemViewModel.getCover() : null;
                updateLiveDataRegistration(2, cover);
                if (cover != null) {
                    cover.getValue();
                }
            } else {
                cover = null;
            }
            if ((dirtyFlags & 196616) != 0) {
                visibilityDownload = bookshelfItemViewModel != null ? bookshelfItemViewModel.getVisibilityDownload() : null;
                updateLiveDataRegistration(3, visibilityDownload);
                if (visibilityDownload != null) {
                    visibilityDownload.getValue();
                }
            } else {
                visibilityDownload = null;
            }
            if ((dirtyFlags & 196624) != 0) {
                visibilityLastUse = bookshelfItemViewModel != null ? bookshelfItemViewModel.getVisibilityLastUse() : null;
                updateLiveDataRegistration(4, visibilityLastUse);
                if (visibilityLastUse != null) {
                    visibilityLastUse.getValue();
                }
            } else {
                visibilityLastUse = null;
            }
            if ((dirtyFlags & 196640) != 0) {
                LiveData<String> title = bookshelfItemViewModel != null ? bookshelfItemViewModel.getTitle() : null;
                updateLiveDataRegistration(5, title);
                // The title is unwrapped to its String here because setText and the content
                // description take a value. Most other sources are passed to their adapters as
                // LiveData.
                titleValue = title != null ? title.getValue() : null;
            } else {
                titleValue = null;
            }
            if ((dirtyFlags & 196672) != 0) {
                LiveData<String> expireDate = bookshelfItemViewModel != null ? bookshelfItemViewModel.getExpireDate() : null;
                updateLiveDataRegistration(6, expireDate);
                // The expire date is unwrapped for setText in the same way as the title.
                expireDateValue = expireDate != null ? expireDate.getValue() : null;
            } else {
                expireDateValue = null;
            }
            if ((dirtyFlags & 196736) != 0) {
                visibilityDownloadProgress = bookshelfItemViewModel != null ? bookshelfItemViewModel.getVisibilityDownloadProgress() : null;
                updateLiveDataRegistration(7, visibilityDownloadProgress);
                if (visibilityDownloadProgress != null) {
                    visibilityDownloadProgress.getValue();
                }
            } else {
                visibilityDownloadProgress = null;
            }
            if ((dirtyFlags & 196864) != 0) {
                lastUse = bookshelfItemViewModel != null ? bookshelfItemViewModel.getLastUse() : null;
                updateLiveDataRegistration(8, lastUse);
                if (lastUse != null) {
                    lastUse.getValue();
                }
            } else {
                lastUse = null;
            }
            if ((dirtyFlags & 197120) != 0) {
                LiveData<String> authorName = bookshelfItemViewModel != null ? bookshelfItemViewModel.getAuthorName() : null;
                updateLiveDataRegistration(9, authorName);
                // A null LiveData or a null value both clear authorText.
                authorNameValue = authorName != null ? authorName.getValue() : null;
            } else {
                authorNameValue = null;
            }
            if ((dirtyFlags & 197632) != 0) {
                visibilityDownloaded = bookshelfItemViewModel != null ? bookshelfItemViewModel.getVisibilityDownloaded() : null;
                updateLiveDataRegistration(10, visibilityDownloaded);
                if (visibilityDownloaded != null) {
                    visibilityDownloaded.getValue();
                }
            } else {
                visibilityDownloaded = null;
            }
            if ((dirtyFlags & 198656) != 0) {
                renewVisibility = bookshelfItemViewModel != null ? bookshelfItemViewModel.getRenewVisibility() : null;
                updateLiveDataRegistration(11, renewVisibility);
                if (renewVisibility != null) {
                    renewVisibility.getValue();
                }
            } else {
                renewVisibility = null;
            }
            if ((dirtyFlags & 200704) != 0) {
                labelInfoProgress = bookshelfItemViewModel != null ? bookshelfItemViewModel.getLabelInfoProgress() : null;
                updateLiveDataRegistration(12, labelInfoProgress);
                if (labelInfoProgress != null) {
                    labelInfoProgress.getValue();
                }
            } else {
                labelInfoProgress = null;
            }
            // iconFormat is a plain value, not LiveData, so only setViewModel or invalidateAll
            // (mask 196608) refresh it. A change inside the same model is not observed.
            if ((dirtyFlags & 196608) != 0 && bookshelfItemViewModel != null) {
                iconFormat = bookshelfItemViewModel.getIconFormat();
            } else {
                iconFormat = null;
            }
            if ((dirtyFlags & 204800) != 0) {
                downloadProgress = bookshelfItemViewModel != null ? bookshelfItemViewModel.getDownloadProgress() : null;
                updateLiveDataRegistration(13, downloadProgress);
                Integer downloadProgressValue = downloadProgress != null ? downloadProgress.getValue() : null;
                // The progress Integer is the format argument of STRING_IMPORT_IN_PROGRESS, read
                // through downloadProgressText's resources. When the model or the value is null,
                // null is still passed as the argument.
                progressString = this.downloadProgressText.getResources().getString(R.string.STRING_IMPORT_IN_PROGRESS, downloadProgressValue);
            } else {
                downloadProgress = null;
                progressString = null;
            }
            if ((dirtyFlags & 212992) != 0) {
                size = bookshelfItemViewModel != null ? bookshelfItemViewModel.getSize() : null;
                updateLiveDataRegistration(14, size);
                if (size != null) {
                    size.getValue();
                }
            } else {
                size = null;
            }
            if ((dirtyFlags & 229376) != 0) {
                expireDateVisibility = bookshelfItemViewModel != null ? bookshelfItemViewModel.getExpireDateVisibility() : null;
                updateLiveDataRegistration(15, expireDateVisibility);
                if (expireDateVisibility != null) {
                    expireDateVisibility.getValue();
                }
            } else {
                expireDateVisibility = null;
            }
        } else {
            expireDateVisibility = null;
            downloadProgress = null;
            labelInfoProgress = null;
            lastUse = null;
            progressString = null;
            iconFormat = null;
            authorNameValue = null;
            visibilityDownloadProgress = null;
            expireDateValue = null;
            visibilityDownloaded = null;
            visibilityError = null;
            visibilityDownload = null;
            visibilityLastUse = null;
            size = null;
            progress = null;
            titleValue = null;
            cover = null;
            renewVisibility = null;
        }
        // Each view update uses the same mask as its source block above, so a view is written only
        // when that source's bit, the model bit or the full-rebind bit is set. For example, a
        // title change (bit 32) writes only titleText and the cover description.
        if ((dirtyFlags & 196736) != 0) {
            // The progress circle and its text share one visibility source, so they show and hide
            // together.
            DataBindingKt.bindVisibility(this.downloadProgress, visibilityDownloadProgress);
            DataBindingKt.bindVisibility(this.downloadProgressText, visibilityDownloadProgress);
        }
        if ((dirtyFlags & 204800) != 0) {
            // The circle receives the LiveData itself, while the text gets the string built from
            // its value above.
            DataBindingKt.bindCircleProgress(this.downloadProgress, downloadProgress);
            TextViewBindingAdapter.setText(this.downloadProgressText, progressString);
        }
        if ((dirtyFlags & 200704) != 0) {
            DataBindingKt.bindStringFormat(this.progressLabel, labelInfoProgress);
        }
        if ((dirtyFlags & 196616) != 0) {
            DataBindingKt.bindVisibility(this.downloadButton, visibilityDownload);
        }
        if ((dirtyFlags & 196610) != 0) {
            DataBindingKt.bindVisibility(this.errorView, visibilityError);
        }
        if ((dirtyFlags & 229376) != 0) {
            // The expire date label and text share one visibility source.
            DataBindingKt.bindVisibility(this.expireDateLabel, expireDateVisibility);
            DataBindingKt.bindVisibility(this.expireDateText, expireDateVisibility);
        }
        if ((dirtyFlags & 196672) != 0) {
            TextViewBindingAdapter.setText(this.expireDateText, expireDateValue);
        }
        if ((dirtyFlags & 196608) != 0) {
            DataBindingKt.setOptionalImageResource(this.formatIcon, iconFormat);
        }
        if ((dirtyFlags & 197632) != 0) {
            DataBindingKt.bindVisibility(this.downloadedIcon, visibilityDownloaded);
        }
        if ((196864 & dirtyFlags) != 0) {
            // lastUseText takes its text from lastUse (bit 256) and its visibility from
            // visibilityLastUse (bit 16), so either can change without redoing the other.
            DataBindingKt.bindStringFormat(this.lastUseText, lastUse);
        }
        if ((dirtyFlags & 196624) != 0) {
            DataBindingKt.bindVisibility(this.lastUseText, visibilityLastUse);
        }
        if ((197120 & dirtyFlags) != 0) {
            TextViewBindingAdapter.setText(this.authorText, authorNameValue);
        }
        if ((dirtyFlags & 196640) != 0) {
            TextViewBindingAdapter.setText(this.titleText, titleValue);
            // setContentDescription exists from API level 4, so this check on the build SDK gates
            // it. The cover image uses the title as its description.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.coverImage.setContentDescription(titleValue);
            }
        }
        if ((dirtyFlags & 196612) != 0) {
            // Only the cover LiveData is supplied; every other adapter argument is null.
            DataBindingKt.bindGlideImage(this.coverImage, null, cover, null, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 196609) != 0) {
            // The progress bar receives the progress LiveData and a null second argument.
            DataBindingKt.bindProgressBar(this.progressBar, progress, null);
        }
        if ((198656 & dirtyFlags) != 0) {
            DataBindingKt.bindVisibility(this.renewButton, renewVisibility);
        }
        if ((dirtyFlags & 212992) != 0) {
            DataBindingKt.bindSizeText(this.sizeText, size);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit set by a LiveData change, setViewModel or invalidateAll is
            // waiting for executeBindings to clear it.
            if (this.mDirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs. Bit 131072 alone is in every mask, so the next pass
            // rewrites every view, and any field bits already pending are covered by it.
            this.mDirtyFlags = 131072;
        }
        requestRebind();
    }

    static {
        sViewsWithIds.put(R.id.columnLeft, 17);
        sViewsWithIds.put(R.id.columnRight, 18);
        sViewsWithIds.put(R.id.tvSize, 19);
        sViewsWithIds.put(R.id.grid_options, 20);
    }

    private BookshelfItemBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // The 16 is the local field count, one per LiveData slot handled in onFieldChange. The
        // views follow the base constructor's parameter order, not their index order.
        super(bindingComponent, view, 16, (CircleFillProgress) bindings[15], (ConstraintLayout) bindings[17], (ConstraintLayout) bindings[18], null, (ConstraintLayout) bindings[0], (AppCompatTextView) bindings[5], (AppCompatTextView) bindings[16], (AppCompatImageView) bindings[12], (View) bindings[14], (AppCompatTextView) bindings[8], (AppCompatTextView) bindings[9], (ImageButton) bindings[20], (AppCompatImageView) bindings[2], (AppCompatImageView) bindings[13], (AppCompatTextView) bindings[7], (AppCompatTextView) bindings[4], (View) bindings[3], (AppCompatImageView) bindings[1], (ProgressBar) bindings[6], (ButtonView) bindings[11], (AppCompatTextView) bindings[19], (AppCompatTextView) bindings[10]);
        // All bits are set while the fields are assigned. invalidateAll at the end replaces this
        // with the single full-rebind bit.
        this.mDirtyFlags = -1;
        // Each bound view's tag is cleared now that the view is held in a field.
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
        // Stores this binding on the root view so it can be looked up from that view.
        setRootTag(view);
        // Schedules the first full pass. If no view model has been set by then, every source
        // resolves to null.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel id is accepted. A value of another type fails the cast with
        // ClassCastException, and any other id returns false without changing anything.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((BookshelfItemViewModel) variable);
            return true;
        }
        return false;
    }
}
