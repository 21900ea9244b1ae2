/*
 * Binds a bookshelf item layout to a BookshelfItemViewModel by observing seventeen LiveData values
 * and pushing them into views. Each LiveData has a local id from 0 to 16 and the matching bit in
 * dirtyFlags; a change callback routed through onFieldChange sets that bit, while setViewModel and
 * invalidateAll set bits 17 and 18. executeBindings then snapshots and clears the flags,
 * re-fetches and re-registers each LiveData whose own bit, the view-model bit or the full-rebind
 * bit is set, and applies only those values to their views through DataBindingKt helpers and
 * TextViewBindingAdapter. The constructor maps the views, clears their layout tags and requests a
 * first full bind.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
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

public class BookshelfItemBinding4 extends BookshelfItemBindingBase {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes;

    @Nullable
    private static final SparseIntArray viewIdMap;

    // One bit per observed LiveData, plus one for the view model and one for a full rebind.
    private long dirtyFlags = -1L;

    static {
        includes = null;
        SparseIntArray sparseIntArray = new SparseIntArray();
        viewIdMap = sparseIntArray;
        // These two views are found by id and land at slots 18 and 19 of the mapped array; the
        // other slots are filled by mapBindings from the layout's own binding tags.
        sparseIntArray.put(R.id.container_info, 18);
        viewIdMap.put(R.id.grid_options, 19);
    }

    public BookshelfItemBinding4(@NonNull DataBindingComponent dataBindingComponent, @NonNull View view) {
        // Twenty slots, indexes 0 to 19, matching the highest index the private constructor reads
        // (19, the grid options button).
        this(dataBindingComponent, view, ViewDataBinding.mapBindings(dataBindingComponent, view, 20, includes, viewIdMap));
    }

    /**
     * Each onChange handler follows one pattern: it accepts only change id 0, sets the single
     * dirtyFlags bit whose index equals its local id in onFieldChange, and returns true so the
     * base class schedules a rebind. Here 1024 is 1 << 10, the bit for local id 10.
     */
    private boolean onChangeAuthorName(LiveData<String> liveData, int i) {
        // Any other change id returns false without touching the flags, so no rebind is requested
        // for it.
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1024;
        }
        return true;
    }

    private boolean onChangeCover(LiveData<String> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // 4 is 1 << 2, matching local id 2 for the cover URL.
            dirtyFlags |= 4;
        }
        return true;
    }

    private boolean onChangeDownloadProgress(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // 16384 is 1 << 14; executeBindings checks it through the mask 409600 (393216 +
            // 16384).
            dirtyFlags |= 16384;
        }
        return true;
    }

    private boolean onChangeExpireDate(LiveData<String> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 128;
        }
        return true;
    }

    private boolean onChangeExpireDateVisibility(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // 65536 is 1 << 16, the highest LiveData bit; the view-model and full-rebind bits sit
            // just above it at 17 and 18.
            dirtyFlags |= 65536;
        }
        return true;
    }

    private boolean onChangeLabelInfoProgress(LiveData<LabelInfo> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 8192;
        }
        return true;
    }

    private boolean onChangeLastUse(LiveData<LabelInfo> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 512;
        }
        return true;
    }

    private boolean onChangeProgress(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // Bit 0 (value 1) for local id 0, the reading progress bar.
            dirtyFlags |= 1;
        }
        return true;
    }

    private boolean onChangeRenewVisibility(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 4096;
        }
        return true;
    }

    private boolean onChangeSize(LiveData<Long> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            // 32768 is 1 << 15; only the size text reacts to it, because the size views'
            // visibility comes from a separate LiveData.
            dirtyFlags |= 32768;
        }
        return true;
    }

    private boolean onChangeTitle(LiveData<String> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 64;
        }
        return true;
    }

    private boolean onChangeVisibilityDownload(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 16;
        }
        return true;
    }

    private boolean onChangeVisibilityDownloadProgress(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 256;
        }
        return true;
    }

    private boolean onChangeVisibilityDownloaded(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2048;
        }
        return true;
    }

    private boolean onChangeVisibilityError(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 2;
        }
        return true;
    }

    private boolean onChangeVisibilityLastUse(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 32;
        }
        return true;
    }

    private boolean onChangeVisibilitySize(LiveData<Integer> liveData, int i) {
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 8;
        }
        return true;
    }

    @Override
    protected boolean onFieldChange(int i, Object obj, int i2) {
        // Routes a change notification by local id, which is the first argument
        // updateLiveDataRegistration was given for that LiveData in executeBindings. Ids outside 0
        // to 16 fall to default and cause no rebind.
        switch (i) {
            case 0:
                return onChangeProgress((LiveData) obj, i2);
            case 1:
                return onChangeVisibilityError((LiveData) obj, i2);
            case 2:
                return onChangeCover((LiveData) obj, i2);
            case 3:
                return onChangeVisibilitySize((LiveData) obj, i2);
            case 4:
                return onChangeVisibilityDownload((LiveData) obj, i2);
            case 5:
                return onChangeVisibilityLastUse((LiveData) obj, i2);
            case 6:
                return onChangeTitle((LiveData) obj, i2);
            case 7:
                return onChangeExpireDate((LiveData) obj, i2);
            case 8:
                return onChangeVisibilityDownloadProgress((LiveData) obj, i2);
            case 9:
                return onChangeLastUse((LiveData) obj, i2);
            case 10:
                return onChangeAuthorName((LiveData) obj, i2);
            case 11:
                return onChangeVisibilityDownloaded((LiveData) obj, i2);
            case 12:
                return onChangeRenewVisibility((LiveData) obj, i2);
            case 13:
                return onChangeLabelInfoProgress((LiveData) obj, i2);
            case 14:
                return onChangeDownloadProgress((LiveData) obj, i2);
            case 15:
                return onChangeSize((LiveData) obj, i2);
            case 16:
                return onChangeExpireDateVisibility((LiveData) obj, i2);
            default:
                return false;
        }
    }

    @Override
    public void setViewModel(@Nullable BookshelfItemViewModel bookshelfItemViewModel) {
        // The field is written before the dirty bit is set, so a bind pass triggered by that bit
        // reads the new view model.
        this.viewModel = bookshelfItemViewModel;
        synchronized (this) {
            // 131072 is 1 << 17; every fetch mask in executeBindings contains it, so a new view
            // model re-fetches and re-registers all seventeen LiveData plus the icon format.
            this.dirtyFlags |= 131072;
        }
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of binding immediately; repeated calls before the pass
        // runs just accumulate bits.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            // The flags are copied and reset under the lock, so a change that arrives while the
            // views are being updated sets fresh bits and triggers another pass instead of being
            // lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        BookshelfItemViewModel bookshelfItemViewModel = this.viewModel;
        LiveData<Integer> visibilityDownload;
        LiveData<Integer> expireDateVisibility;
        LiveData<Integer> downloadProgress;
        LiveData<Integer> renewVisibility;
        LiveData<Integer> progress;
        LiveData<Long> size;
        LiveData<String> cover;
        LiveData<Integer> visibilityError;
        LiveData<Integer> visibilityDownloadProgress;
        LiveData<LabelInfo> labelInfoProgress;
        String expireDateText;
        LiveData<LabelInfo> lastUse;
        LiveData<Integer> visibilityDownloaded;
        LiveData<Integer> visibilityLastUse;
        String importProgressText;
        IconFormat iconFormat;
        String authorNameText;
        String titleText;
        LiveData<Integer> visibilitySize;
        // 524287 is 2^19 − 1, all nineteen bits; when none is set, the else branch below nulls
        // every local and no view is touched.
        if ((flags & 524287) != 0) {
            // Every fetch mask is 393216 (131072 view-model bit + 262144 full-rebind bit) plus the
            // LiveData's own bit; here 393216 + 1 = 393217 for progress, so the block runs on a
            // progress change, a new view model or a full rebind.
            if ((flags & 393217) != 0) {
                // A null view model yields a null LiveData, which clears that local id's observer
                // and later passes null into the view helper.
                if (bookshelfItemViewModel != null) {
                    progress = bookshelfItemViewModel.getProgress();
                } else {
                    progress = null;
                }
                // Moves the observer for local id 0 onto this LiveData, dropping any earlier
                // registration under that id, so callbacks keep following the view model's current
                // instance.
                updateLiveDataRegistration(0, progress);
                if (progress != null) {
                    Integer progressValue = progress.getValue();
                }
            } else {
                progress = null;
            }
            if ((flags & 393218) != 0) {
                if (bookshelfItemViewModel != null) {
                    visibilityError = bookshelfItemViewModel.getVisibilityError();
                } else {
                    visibilityError = null;
                }
                updateLiveDataRegistration(1, visibilityError);
                if (visibilityError != null) {
                    Integer visibilityErrorValue = visibilityError.getValue();
                }
            } else {
                visibilityError = null;
            }
            if ((flags & 393220) != 0) {
                if (bookshelfItemViewModel != null) {
                    cover = bookshelfItemViewModel.getCover();
                } else {
                    cover = null;
                }
                updateLiveDataRegistration(2, cover);
                if (cover != null) {
                    String coverValue = cover.getValue();
                }
            } else {
                cover = null;
            }
            if ((flags & 393224) != 0) {
                if (bookshelfItemViewModel != null) {
                    visibilitySize = bookshelfItemViewModel.getVisibilitySize();
                } else {
                    visibilitySize = null;
                }
                updateLiveDataRegistration(3, visibilitySize);
                if (visibilitySize != null) {
                    Integer visibilitySizeValue = visibilitySize.getValue();
                }
            } else {
                visibilitySize = null;
            }
            if ((flags & 393232) != 0) {
                if (bookshelfItemViewModel != null) {
                    visibilityDownload = bookshelfItemViewModel.getVisibilityDownload();
                } else {
                    visibilityDownload = null;
                }
                updateLiveDataRegistration(4, visibilityDownload);
                if (visibilityDownload != null) {
                    Integer visibilityDownloadValue = visibilityDownload.getValue();
                }
            } else {
                visibilityDownload = null;
            }
            if ((flags & 393248) != 0) {
                if (bookshelfItemViewModel != null) {
                    visibilityLastUse = bookshelfItemViewModel.getVisibilityLastUse();
                } else {
                    visibilityLastUse = null;
                }
                updateLiveDataRegistration(5, visibilityLastUse);
                if (visibilityLastUse != null) {
                    Integer visibilityLastUseValue = visibilityLastUse.getValue();
                }
            } else {
                visibilityLastUse = null;
            }
            // 393280 = 393216 + 64 for the title; its value feeds both the title text and the
            // cover image's content description.
            if ((flags & 393280) != 0) {
                LiveData<String> title;
                if (bookshelfItemViewModel != null) {
                    title = bookshelfItemViewModel.getTitle();
                } else {
                    title = null;
                }
                updateLiveDataRegistration(6, title);
                if (title != null) {
                    titleText = title.getValue();
                } else {
                    titleText = null;
                }
            } else {
                titleText = null;
            }
            if ((flags & 393344) != 0) {
                LiveData<String> expireDate;
                if (bookshelfItemViewModel != null) {
                    expireDate = bookshelfItemViewModel.getExpireDate();
                } else {
                    expireDate = null;
                }
                updateLiveDataRegistration(7, expireDate);
                if (expireDate != null) {
                    expireDateText = expireDate.getValue();
                } else {
                    expireDateText = null;
                }
            } else {
                expireDateText = null;
            }
            if ((flags & 393472) != 0) {
                if (bookshelfItemViewModel != null) {
                    visibilityDownloadProgress = bookshelfItemViewModel.getVisibilityDownloadProgress();
                } else {
                    visibilityDownloadProgress = null;
                }
                updateLiveDataRegistration(8, visibilityDownloadProgress);
                if (visibilityDownloadProgress != null) {
                    Integer visibilityDownloadProgressValue = visibilityDownloadProgress.getValue();
                }
            } else {
                visibilityDownloadProgress = null;
            }
            if ((flags & 393728) != 0) {
                if (bookshelfItemViewModel != null) {
                    lastUse = bookshelfItemViewModel.getLastUse();
                } else {
                    lastUse = null;
                }
                updateLiveDataRegistration(9, lastUse);
                if (lastUse != null) {
                    LabelInfo lastUseValue = lastUse.getValue();
                }
            } else {
                lastUse = null;
            }
            // 394240 = 393216 + 1024, matching the bit set by onChangeAuthorName.
            if ((flags & 394240) != 0) {
                LiveData<String> authorName;
                if (bookshelfItemViewModel != null) {
                    authorName = bookshelfItemViewModel.getAuthorName();
                } else {
                    authorName = null;
                }
                updateLiveDataRegistration(10, authorName);
                if (authorName != null) {
                    authorNameText = authorName.getValue();
                } else {
                    authorNameText = null;
                }
            } else {
                authorNameText = null;
            }
            if ((flags & 395264) != 0) {
                if (bookshelfItemViewModel != null) {
                    visibilityDownloaded = bookshelfItemViewModel.getVisibilityDownloaded();
                } else {
                    visibilityDownloaded = null;
                }
                updateLiveDataRegistration(11, visibilityDownloaded);
                if (visibilityDownloaded != null) {
                    Integer visibilityDownloadedValue = visibilityDownloaded.getValue();
                }
            } else {
                visibilityDownloaded = null;
            }
            if ((flags & 397312) != 0) {
                if (bookshelfItemViewModel != null) {
                    renewVisibility = bookshelfItemViewModel.getRenewVisibility();
                } else {
                    renewVisibility = null;
                }
                updateLiveDataRegistration(12, renewVisibility);
                if (renewVisibility != null) {
                    Integer renewVisibilityValue = renewVisibility.getValue();
                }
            } else {
                renewVisibility = null;
            }
            if ((flags & 401408) != 0) {
                if (bookshelfItemViewModel != null) {
                    labelInfoProgress = bookshelfItemViewModel.getLabelInfoProgress();
                } else {
                    labelInfoProgress = null;
                }
                updateLiveDataRegistration(13, labelInfoProgress);
                if (labelInfoProgress != null) {
                    LabelInfo labelInfoProgressValue = labelInfoProgress.getValue();
                }
            } else {
                labelInfoProgress = null;
            }
            // The icon format is a plain value, not a LiveData, so it has no own bit and is
            // re-read only when the view model changes or on a full rebind.
            if ((flags & 393216) != 0 && bookshelfItemViewModel != null) {
                iconFormat = bookshelfItemViewModel.getIconFormat();
            } else {
                iconFormat = null;
            }
            // 409600 = 393216 + 16384; this block yields both the LiveData for the circle progress
            // and the formatted import text.
            if ((flags & 409600) != 0) {
                if (bookshelfItemViewModel != null) {
                    downloadProgress = bookshelfItemViewModel.getDownloadProgress();
                } else {
                    downloadProgress = null;
                }
                updateLiveDataRegistration(14, downloadProgress);
                Integer downloadProgressValue;
                if (downloadProgress != null) {
                    downloadProgressValue = downloadProgress.getValue();
                } else {
                    downloadProgressValue = null;
                }
                // Formats the import-in-progress string resource with the current progress value,
                // which is null when the LiveData is absent or has no value yet.
                importProgressText = this.downloadProgressText.getResources()
                        .getString(R.string.STRING_IMPORT_IN_PROGRESS, downloadProgressValue);
            } else {
                downloadProgress = null;
                importProgressText = null;
            }
            // 425984 = 393216 + 32768, the bit set by onChangeSize.
            if ((flags & 425984) != 0) {
                if (bookshelfItemViewModel != null) {
                    size = bookshelfItemViewModel.getSize();
                } else {
                    size = null;
                }
                updateLiveDataRegistration(15, size);
                if (size != null) {
                    Long sizeValue = size.getValue();
                }
            } else {
                size = null;
            }
            // 458752 = 393216 + 65536, the highest single-LiveData mask.
            if ((flags & 458752) != 0) {
                if (bookshelfItemViewModel != null) {
                    expireDateVisibility = bookshelfItemViewModel.getExpireDateVisibility();
                } else {
                    expireDateVisibility = null;
                }
                updateLiveDataRegistration(16, expireDateVisibility);
                if (expireDateVisibility != null) {
                    Integer expireDateVisibilityValue = expireDateVisibility.getValue();
                }
            } else {
                expireDateVisibility = null;
            }
        } else {
            // No flag was set, so every local stays null; each apply check below also fails,
            // leaving the views unchanged.
            expireDateVisibility = null;
            downloadProgress = null;
            iconFormat = null;
            authorNameText = null;
            visibilityDownloadProgress = null;
            importProgressText = null;
            labelInfoProgress = null;
            visibilityDownloaded = null;
            lastUse = null;
            expireDateText = null;
            visibilityLastUse = null;
            visibilityError = null;
            visibilityDownload = null;
            size = null;
            renewVisibility = null;
            titleText = null;
            cover = null;
            progress = null;
            visibilitySize = null;
        }
        // Apply phase: each view update is guarded by the same mask as the fetch of its source, so
        // a view is written only when that source was re-read in this pass.
        if ((flags & 393472) != 0) {
            // The circle progress and its text share one visibility LiveData, so they always show
            // or hide together.
            DataBindingKt.bindVisibility(this.downloadProgress, visibilityDownloadProgress);
            DataBindingKt.bindVisibility(this.downloadProgressText, visibilityDownloadProgress);
        }
        if ((flags & 409600) != 0) {
            // The circle progress receives the LiveData itself, while its text gets the string
            // formatted above.
            DataBindingKt.bindCircleProgress(this.downloadProgress, downloadProgress);
            TextViewBindingAdapter.setText(this.downloadProgressText, importProgressText);
        }
        if ((flags & 401408) != 0) {
            // The progress label is given the LabelInfo LiveData, and bindStringFormat turns it
            // into text.
            DataBindingKt.bindStringFormat(this.progressLabel, labelInfoProgress);
        }
        if ((flags & 393232) != 0) {
            DataBindingKt.bindVisibility(this.downloadButton, visibilityDownload);
        }
        if ((flags & 393218) != 0) {
            DataBindingKt.bindVisibility(this.errorView, visibilityError);
        }
        if ((flags & 458752) != 0) {
            DataBindingKt.bindVisibility(this.expireDateLabel, expireDateVisibility);
            DataBindingKt.bindVisibility(this.expireDateText, expireDateVisibility);
        }
        if ((flags & 393344) != 0) {
            TextViewBindingAdapter.setText(this.expireDateText, expireDateText);
        }
        if ((flags & 393216) != 0) {
            // Sets the format icon from the view model's IconFormat; null is passed through when
            // no view model is set.
            DataBindingKt.setOptionalImageResource(this.formatIcon, iconFormat);
        }
        if ((395264 & flags) != 0) {
            DataBindingKt.bindVisibility(this.downloadedIcon, visibilityDownloaded);
        }
        if ((393728 & flags) != 0) {
            // The last-use text view receives content from the lastUse LiveData and visibility
            // from a separate LiveData, each guarded by its own mask.
            DataBindingKt.bindStringFormat(this.lastUseText, lastUse);
        }
        if ((flags & 393248) != 0) {
            DataBindingKt.bindVisibility(this.lastUseText, visibilityLastUse);
        }
        if ((394240 & flags) != 0) {
            TextViewBindingAdapter.setText(this.authorText, authorNameText);
        }
        if ((flags & 393280) != 0) {
            TextViewBindingAdapter.setText((AppCompatTextView) this.titleText, titleText);
            // View.setContentDescription exists from API level 4, hence the build SDK check before
            // mirroring the title onto the cover image.
            if (ViewDataBinding.getBuildSdkInt() >= 4) {
                this.coverImage.setContentDescription(titleText);
            }
        }
        if ((flags & 393220) != 0) {
            // Only the cover URL LiveData is supplied to the Glide image helper; every other
            // option is passed as null.
            DataBindingKt.bindGlideImage(this.coverImage, null, cover, null, null, null, null, null, null, null);
        }
        if ((flags & 393217) != 0) {
            // The progress bar gets the progress LiveData with no second argument.
            DataBindingKt.bindProgressBar(this.progressBar, progress, null);
        }
        if ((397312 & flags) != 0) {
            DataBindingKt.bindVisibility(this.renewButton, renewVisibility);
        }
        if ((flags & 393224) != 0) {
            DataBindingKt.bindVisibility(this.tvSize, visibilitySize);
            // The size label and the size value share one visibility LiveData, while the size
            // value's text comes from its own LiveData below.
            DataBindingKt.bindVisibility(this.sizeText, visibilitySize);
        }
        if ((flags & 425984) != 0) {
            DataBindingKt.bindSizeText(this.sizeText, size);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only bit 18 (262144) is set, replacing any pending bits; since every fetch and apply
            // mask includes 262144, this one bit re-runs all blocks.
            this.dirtyFlags = 262144L;
        }
        requestRebind();
    }

    private BookshelfItemBinding4(DataBindingComponent dataBindingComponent, View view, Object[] objArr) {
        // 17 is the count of local observable ids (0 to 16) the base class reserves. Slot 0 is the
        // root layout, slots 18 and 19 come from viewIdMap, and the other slots are cast to the
        // view types the base class expects; two arguments are passed as null.
        super(dataBindingComponent, view, 17, (CircleFillProgress) objArr[16], null, null, (LinearLayoutCompat) objArr[18], (ConstraintLayout) objArr[0], (AppCompatTextView) objArr[5], (AppCompatTextView) objArr[17], (AppCompatImageView) objArr[13], (View) objArr[15], (AppCompatTextView) objArr[8], (AppCompatTextView) objArr[9], (ImageButton) objArr[19], (AppCompatImageView) objArr[2], (AppCompatImageView) objArr[14], (AppCompatTextView) objArr[7], (AppCompatTextView) objArr[4], (View) objArr[3], (AppCompatImageView) objArr[1], (ProgressBar) objArr[6], (ButtonView) objArr[12], (AppCompatTextView) objArr[10], (AppCompatTextView) objArr[11]);
        // Clears the binding tag each view carried in the layout once mapBindings has located it.
        this.downloadProgress.setTag(null);
        this.itemLayout.setTag(null);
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
        this.tvSize.setTag(null);
        this.sizeText.setTag(null);
        // Tags the root view so the binding can later be found from it.
        setRootTag(view);
        // Queues the first full bind, so every view is filled once a view model is set or even
        // with none, in which case nulls are applied.
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable id is accepted; a value of another type fails the cast with
        // a ClassCastException, while null passes through and clears the view model.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((BookshelfItemViewModel) variable);
            return true;
        }
        return false;
    }
}
