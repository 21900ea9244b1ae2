/*
 * Binds one bookshelf list item to a BookshelfItemViewModel: sixteen LiveData values from the view
 * model drive the visibility, text, images and progress of the item's views, and a plain
 * icon-format value sets the format icon. Each LiveData is registered under its own local field
 * id. When one changes, onFieldChange sets the matching bit in dirtyFlags and returns true so a
 * rebind is scheduled. executeBindings then snapshots and clears the flags, re-reads only the
 * LiveData whose own bit, the view-model bit or the full-rebind bit is set, and pushes those
 * values into the views through the DataBindingKt adapters. setViewModel and invalidateAll are the
 * entry points that force wider passes.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import es.velvitro.digitalbaseltd.R;

import app.databinding3.DataBindingKt;
import app.databinding3.LabelInfo;
import app.download.model.format.IconFormat;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.CircleFillProgress;
import velvitro.reader_kotlin.ui.bookshelf.viewmodels.BookshelfItemViewModel;

public class BookshelfItemBinding2 extends BookshelfItemBindingBase  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    @Nullable
    private static final SparseIntArray views;

    static {
        // These four views are located by id rather than by binding tag and placed in slots 17 to
        // 20 of the array that mapBindings fills.
        views = new SparseIntArray();
        views.put(R.id.columnLeft, 17);
        views.put(R.id.columnRight, 18);
        views.put(R.id.tvSize, 19);
        views.put(R.id.grid_options, 20);
    }

    // bits 0x1..0x8000: observed LiveData fields, 0x10000: view model, 0x20000: full rebind
    private long dirtyFlags = -1L;

    public BookshelfItemBinding2(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the inflated root and fills a 21-slot array, slot 0 being the root and
        // slots 17 to 20 coming from the ids in views; includes is null because no included layout
        // is bound here.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, includes, views));
    }

    private BookshelfItemBinding2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 16 is the number of local fields, one for each LiveData id 0 to 15 used by
        // updateLiveDataRegistration and onFieldChange; each slot is cast to the view type the
        // base class declares.
        super(bindingComponent, root, 16
                , (CircleFillProgress) bindings[15]
                , (ConstraintLayout) bindings[17]
                , (ConstraintLayout) bindings[18]
                , null
                , (ConstraintLayout) bindings[0]
                , (AppCompatTextView) bindings[5]
                , (AppCompatTextView) bindings[16]
                , (AppCompatImageView) bindings[12]
                , (View) bindings[14]
                , (AppCompatTextView) bindings[10]
                , (AppCompatTextView) bindings[11]
                , (ImageButton) bindings[20]
                , (AppCompatImageView) bindings[2]
                , (AppCompatImageView) bindings[13]
                , (AppCompatTextView) bindings[7]
                , (AppCompatTextView) bindings[4]
                , (View) bindings[3]
                , (AppCompatImageView) bindings[1]
                , (ProgressBar) bindings[6]
                , (ButtonView) bindings[8]
                , (AppCompatTextView) bindings[19]
                , (AppCompatTextView) bindings[9]
        );
        // Clears the marker tag that each bound view carried so that mapBindings could find it.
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
        this.sizeText.setTag(null);
        // setRootTag links the root view back to this binding; invalidateAll comes last, so the
        // first full pass is scheduled only after every field above is assigned.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
            // Assigns rather than ORs: every mask in executeBindings includes 0x20000, so this one
            // bit makes every block run and any earlier bits add nothing.
            dirtyFlags = 0x20000L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Nonzero flags mean a scheduled pass has not run yet; executeBindings resets them to
            // zero.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids match the ones passed to updateLiveDataRegistration in executeBindings;
        // the ViewDataBinding base calls this when a registered LiveData emits and requests a
        // rebind on a true result. Unknown ids fall through to false.
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((LiveData<Integer>) object, fieldId);
            case 1 :
                return onChangeVisibilityError((LiveData<Integer>) object, fieldId);
            case 2 :
                return onChangeCover((LiveData<String>) object, fieldId);
            case 3 :
                return onChangeVisibilityDownload((LiveData<Integer>) object, fieldId);
            case 4 :
                return onChangeVisibilityLastUse((LiveData<Integer>) object, fieldId);
            case 5 :
                return onChangeTitle((LiveData<String>) object, fieldId);
            case 6 :
                return onChangeExpireDate((LiveData<String>) object, fieldId);
            case 7 :
                return onChangeVisibilityDownloadProgress((LiveData<Integer>) object, fieldId);
            case 8 :
                return onChangeLastUse((LiveData<LabelInfo>) object, fieldId);
            case 9 :
                return onChangeExpireDateVisibility((LiveData<String>) object, fieldId);
            case 10 :
                return onChangeVisibilityDownloaded((LiveData<Integer>) object, fieldId);
            case 11 :
                return onChangeRenewVisibility((LiveData<Integer>) object, fieldId);
            case 12 :
                return onChangeLabelInfoProgress((LiveData<LabelInfo>) object, fieldId);
            case 13 :
                return onChangeDownloadProgress((LiveData<Integer>) object, fieldId);
            case 14 :
                return onChangeSize((LiveData<Long>) object, fieldId);
            case 15 :
                return onChangeExpireDateVisibilityValue((LiveData<Integer>) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(LiveData<Integer> Progress, int fieldId) {
        // fieldId 0 is what the LiveData listener reports for a new value; any other id returns
        // false and requests no rebind. Each handler below has this shape and differs only in its
        // bit, which is 1 shifted left by its local field id.
        if (fieldId == 0) {
            synchronized(this) {
                    // ORed so that changes from several LiveData between two passes are all kept;
                    // for example progress (0x1) then title (0x20) leaves 0x21.
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilityError(LiveData<Integer> VisibilityError, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCover(LiveData<String> Cover, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilityDownload(LiveData<Integer> VisibilityDownload, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilityLastUse(LiveData<Integer> VisibilityLastUse, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<String> Title, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExpireDate(LiveData<String> ExpireDate, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilityDownloadProgress(LiveData<Integer> VisibilityDownloadProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x80L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLastUse(LiveData<LabelInfo> LastUse, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x100L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeExpireDateVisibility(LiveData<String> ExpireDateVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x200L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeVisibilityDownloaded(LiveData<Integer> VisibilityDownloaded, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x400L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRenewVisibility(LiveData<Integer> RenewVisibility, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x800L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLabelInfoProgress(LiveData<LabelInfo> LabelInfoProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1000L;
            }
            return true;
        }
        return false;
    }
    /**
     * Id 13 sets 0x2000; a pass with only that bit skips every read block except the 0x32000 one
     * and its matching write, re-reading the download progress and rebuilding its formatted text.
     */
    private boolean onChangeDownloadProgress(LiveData<Integer> DownloadProgress, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x2000L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSize(LiveData<Long> Size, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x4000L;
            }
            return true;
        }
        return false;
    }
    /**
     * The highest local id, 15, sets 0x8000, the last bit below the view-model bit 0x10000.
     */
    private boolean onChangeExpireDateVisibilityValue(LiveData<Integer> ExpireDateVisibilityValue, int fieldId) {
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x8000L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setViewModel(@Nullable BookshelfItemViewModel viewModel) {
        // The field is written before the flag, so the pass scheduled below reads the new view
        // model; null is accepted and makes every LiveData in the next pass null.
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x10000L;
        }
        notifyPropertyChanged(1);
        // Schedules executeBindings instead of running it, so several changes made before the pass
        // runs fold into one pass.
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Snapshot and clear under the lock: a LiveData change that arrives while the pass
            // runs sets fresh bits and schedules another pass instead of being wiped by a later
            // reset.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Read once into a local, so the whole pass works with one view model even if setViewModel
        // runs meanwhile.
        BookshelfItemViewModel viewModel = this.viewModel;
        // Every local starts null; when the view model or a LiveData is null, the matching reads
        // are skipped and the setters below receive null.
        LiveData<Integer> viewModelVisibilityDownloadProgress = null;
        LiveData<Integer> viewModelProgress = null;
        LiveData<Integer> viewModelDownloadProgress = null;
        LiveData<String> viewModelCover = null;
        LiveData<String> viewModelAuthorName = null;
        LiveData<Integer> viewModelVisibilityDownload = null;
        // Holds the download-progress text formatted in the 0x32000 block; it is only used by the
        // write under that same mask, so it is set whenever it is read.
        String androidUtilsTypeJvmFunctionsContextContextResourceGetStringStringImportInProgressViewModelDownloadProgressGetValueViewModelDownloadProgress = null;
        LiveData<Integer> viewModelVisibilityDownloaded = null;
        LiveData<Long> viewModelSize = null;
        LiveData<Integer> viewModelExpireDateVisibility = null;
        Integer viewModelDownloadProgressGetValue = null;
        LiveData<Integer> viewModelRenewVisibility = null;
        LiveData<Integer> viewModelVisibilityError = null;
        LiveData<Integer> viewModelVisibilityLastUse = null;
        LiveData<String> viewModelExpireDate = null;
        LiveData<String> viewModelTitle = null;
        String viewModelTitleGetValue = null;
        String viewModelExpireDateGetValue = null;
        LiveData<LabelInfo> viewModelLabelInfoProgress = null;
        Long viewModelSizeGetValue = null;
        Integer viewModelProgressGetValue = null;
        LabelInfo viewModelLabelInfoProgressGetValue = null;
        LiveData<LabelInfo> viewModelLastUse = null;
        String viewModelAuthorNameGetValue = null;
        IconFormat viewModelIconFormat = null;
        Integer viewModelVisibilityErrorGetValue = null;
        String viewModelCoverGetValue = null;
        Integer viewModelVisibilityDownloadGetValue = null;
        Integer viewModelVisibilityLastUseGetValue = null;
        Integer viewModelVisibilityDownloadProgressGetValue = null;
        LabelInfo viewModelLastUseGetValue = null;
        Integer viewModelVisibilityDownloadedGetValue = null;
        Integer viewModelRenewVisibilityGetValue = null;
        Integer viewModelExpireDateVisibilityGetValue = null;

        // 0x3ffff covers all 18 bits, so the read phase runs on any change. Each block tests its
        // own LiveData bit together with 0x30000 (view model or full rebind); for example, after
        // only the title emits, the flags are 0x20 and only the 0x30020 block re-reads.
        if ((dirtyFlags & 0x3ffffL) != 0) {


            if ((dirtyFlags & 0x30001L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getProgress()
                        viewModelProgress = viewModel.getProgress();
                    }
                    // Registers this LiveData under local id 0 so its emissions come back through
                    // onFieldChange with that id and set bit 0x1; it is repeated on each
                    // view-model change so that the observed LiveData is the current view model's
                    // one.
                    updateLiveDataRegistration(0, viewModelProgress);


                    if (viewModelProgress != null) {
                        // read viewModel.getProgress().getValue()
                        viewModelProgressGetValue = viewModelProgress.getValue();
                    }
            }
            if ((dirtyFlags & 0x30002L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getVisibilityError()
                        viewModelVisibilityError = viewModel.getVisibilityError();
                    }
                    updateLiveDataRegistration(1, viewModelVisibilityError);


                    if (viewModelVisibilityError != null) {
                        // read viewModel.getVisibilityError().getValue()
                        viewModelVisibilityErrorGetValue = viewModelVisibilityError.getValue();
                    }
            }
            if ((dirtyFlags & 0x30004L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getCover()
                        viewModelCover = viewModel.getCover();
                    }
                    updateLiveDataRegistration(2, viewModelCover);


                    if (viewModelCover != null) {
                        // read viewModel.getCover().getValue()
                        viewModelCoverGetValue = viewModelCover.getValue();
                    }
            }
            if ((dirtyFlags & 0x30008L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getVisibilityDownload()
                        viewModelVisibilityDownload = viewModel.getVisibilityDownload();
                    }
                    updateLiveDataRegistration(3, viewModelVisibilityDownload);


                    if (viewModelVisibilityDownload != null) {
                        // read viewModel.getVisibilityDownload().getValue()
                        viewModelVisibilityDownloadGetValue = viewModelVisibilityDownload.getValue();
                    }
            }
            if ((dirtyFlags & 0x30010L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getVisibilityLastUse()
                        viewModelVisibilityLastUse = viewModel.getVisibilityLastUse();
                    }
                    updateLiveDataRegistration(4, viewModelVisibilityLastUse);


                    if (viewModelVisibilityLastUse != null) {
                        // read viewModel.getVisibilityLastUse().getValue()
                        viewModelVisibilityLastUseGetValue = viewModelVisibilityLastUse.getValue();
                    }
            }
            if ((dirtyFlags & 0x30020L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getTitle()
                        viewModelTitle = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(5, viewModelTitle);


                    if (viewModelTitle != null) {
                        // read viewModel.getTitle().getValue()
                        viewModelTitleGetValue = viewModelTitle.getValue();
                    }
            }
            if ((dirtyFlags & 0x30040L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getExpireDate()
                        viewModelExpireDate = viewModel.getExpireDate();
                    }
                    updateLiveDataRegistration(6, viewModelExpireDate);


                    if (viewModelExpireDate != null) {
                        // read viewModel.getExpireDate().getValue()
                        viewModelExpireDateGetValue = viewModelExpireDate.getValue();
                    }
            }
            if ((dirtyFlags & 0x30080L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getVisibilityDownloadProgress()
                        viewModelVisibilityDownloadProgress = viewModel.getVisibilityDownloadProgress();
                    }
                    updateLiveDataRegistration(7, viewModelVisibilityDownloadProgress);


                    if (viewModelVisibilityDownloadProgress != null) {
                        // read viewModel.getVisibilityDownloadProgress().getValue()
                        viewModelVisibilityDownloadProgressGetValue = viewModelVisibilityDownloadProgress.getValue();
                    }
            }
            if ((dirtyFlags & 0x30100L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLastUse()
                        viewModelLastUse = viewModel.getLastUse();
                    }
                    updateLiveDataRegistration(8, viewModelLastUse);


                    if (viewModelLastUse != null) {
                        // read viewModel.getLastUse().getValue()
                        viewModelLastUseGetValue = viewModelLastUse.getValue();
                    }
            }
            if ((dirtyFlags & 0x30200L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getAuthorName()
                        viewModelAuthorName = viewModel.getAuthorName();
                    }
                    // Id 9 is registered with the author-name LiveData, so bit 0x200 is what
                    // refreshes the author text.
                    updateLiveDataRegistration(9, viewModelAuthorName);


                    if (viewModelAuthorName != null) {
                        // read viewModel.getAuthorName().getValue()
                        viewModelAuthorNameGetValue = viewModelAuthorName.getValue();
                    }
            }
            if ((dirtyFlags & 0x30400L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getVisibilityDownloaded()
                        viewModelVisibilityDownloaded = viewModel.getVisibilityDownloaded();
                    }
                    updateLiveDataRegistration(10, viewModelVisibilityDownloaded);


                    if (viewModelVisibilityDownloaded != null) {
                        // read viewModel.getVisibilityDownloaded().getValue()
                        viewModelVisibilityDownloadedGetValue = viewModelVisibilityDownloaded.getValue();
                    }
            }
            if ((dirtyFlags & 0x30800L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getRenewVisibility()
                        viewModelRenewVisibility = viewModel.getRenewVisibility();
                    }
                    updateLiveDataRegistration(11, viewModelRenewVisibility);


                    if (viewModelRenewVisibility != null) {
                        // read viewModel.getRenewVisibility().getValue()
                        viewModelRenewVisibilityGetValue = viewModelRenewVisibility.getValue();
                    }
            }
            if ((dirtyFlags & 0x31000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getLabelInfoProgress()
                        viewModelLabelInfoProgress = viewModel.getLabelInfoProgress();
                    }
                    updateLiveDataRegistration(12, viewModelLabelInfoProgress);


                    if (viewModelLabelInfoProgress != null) {
                        // read viewModel.getLabelInfoProgress().getValue()
                        viewModelLabelInfoProgressGetValue = viewModelLabelInfoProgress.getValue();
                    }
            }
        // The icon format is a plain value rather than a LiveData, so nothing observes it; it is
        // re-read only when the view model is set or everything is invalidated.
        if ((dirtyFlags & 0x30000L) != 0) {

                if (viewModel != null) {
                    // read viewModel.getIconFormat()
                    viewModelIconFormat = viewModel.getIconFormat();
                }
        }
            if ((dirtyFlags & 0x32000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getDownloadProgress()
                        viewModelDownloadProgress = viewModel.getDownloadProgress();
                    }
                    updateLiveDataRegistration(13, viewModelDownloadProgress);


                    if (viewModelDownloadProgress != null) {
                        // read viewModel.getDownloadProgress().getValue()
                        viewModelDownloadProgressGetValue = viewModelDownloadProgress.getValue();
                    }


                    // The label is formatted here from downloadProgressText's resources, with the
                    // current download-progress value as the format argument, so the write phase
                    // only has to set the text.
                    androidUtilsTypeJvmFunctionsContextContextResourceGetStringStringImportInProgressViewModelDownloadProgressGetValueViewModelDownloadProgress = this.downloadProgressText.getResources().getString(R.string.STRING_IMPORT_IN_PROGRESS, viewModelDownloadProgressGetValue);
            }
            if ((dirtyFlags & 0x34000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getSize()
                        viewModelSize = viewModel.getSize();
                    }
                    updateLiveDataRegistration(14, viewModelSize);


                    if (viewModelSize != null) {
                        // read viewModel.getSize().getValue()
                        viewModelSizeGetValue = viewModelSize.getValue();
                    }
            }
            if ((dirtyFlags & 0x38000L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.getExpireDateVisibility()
                        viewModelExpireDateVisibility = viewModel.getExpireDateVisibility();
                    }
                    updateLiveDataRegistration(15, viewModelExpireDateVisibility);


                    if (viewModelExpireDateVisibility != null) {
                        // read viewModel.getExpireDateVisibility().getValue()
                        viewModelExpireDateVisibilityGetValue = viewModelExpireDateVisibility.getValue();
                    }
            }
        }
        // The write phase repeats each read-phase mask, so a view is touched only when its source
        // was re-read; views whose blocks are skipped keep what they showed before.
        if ((dirtyFlags & 0x30080L) != 0) {

            // The circular progress and its text share one visibility LiveData and so change
            // together.
            DataBindingKt.bindVisibility(this.downloadProgress, viewModelVisibilityDownloadProgress);
            DataBindingKt.bindVisibility(this.downloadProgressText, viewModelVisibilityDownloadProgress);
        }
        if ((dirtyFlags & 0x32000L) != 0) {

            // The adapter gets the LiveData object, not its value; every DataBindingKt call here
            // does the same except setOptionalImageResource, while TextViewBindingAdapter.setText
            // gets plain strings.
            DataBindingKt.bindCircleProgress(this.downloadProgress, viewModelDownloadProgress);
            TextViewBindingAdapter.setText(this.downloadProgressText, androidUtilsTypeJvmFunctionsContextContextResourceGetStringStringImportInProgressViewModelDownloadProgressGetValueViewModelDownloadProgress);
        }
        if ((dirtyFlags & 0x31000L) != 0) {

            DataBindingKt.bindStringFormat(this.progressLabel, viewModelLabelInfoProgress);
        }
        if ((dirtyFlags & 0x30008L) != 0) {

            DataBindingKt.bindVisibility(this.downloadButton, viewModelVisibilityDownload);
        }
        if ((dirtyFlags & 0x30002L) != 0) {

            DataBindingKt.bindVisibility(this.errorView, viewModelVisibilityError);
        }
        if ((dirtyFlags & 0x38000L) != 0) {

            // The expiry date's visibility and its text follow separate LiveData, bits 0x8000 and
            // 0x40, so each can refresh without the other.
            DataBindingKt.bindVisibility(this.expireDateLabel, viewModelExpireDateVisibility);
            DataBindingKt.bindVisibility(this.expireDateText, viewModelExpireDateVisibility);
        }
        if ((dirtyFlags & 0x30040L) != 0) {

            TextViewBindingAdapter.setText(this.expireDateText, viewModelExpireDateGetValue);
        }
        if ((dirtyFlags & 0x30000L) != 0) {

            DataBindingKt.setOptionalImageResource(this.formatIcon, viewModelIconFormat);
        }
        if ((dirtyFlags & 0x30400L) != 0) {

            DataBindingKt.bindVisibility(this.downloadedIcon, viewModelVisibilityDownloaded);
        }
        if ((dirtyFlags & 0x30100L) != 0) {

            // lastUseText takes its text from bit 0x100 here and its visibility from bit 0x10 in
            // the next block.
            DataBindingKt.bindStringFormat(this.lastUseText, viewModelLastUse);
        }
        if ((dirtyFlags & 0x30010L) != 0) {

            DataBindingKt.bindVisibility(this.lastUseText, viewModelVisibilityLastUse);
        }
        if ((dirtyFlags & 0x30200L) != 0) {

            TextViewBindingAdapter.setText(this.authorText, viewModelAuthorNameGetValue);
        }
        if ((dirtyFlags & 0x30020L) != 0) {

            TextViewBindingAdapter.setText((TextView) this.titleText, viewModelTitleGetValue);
                // The cover's content description is the title, so it is refreshed under the title
                // mask 0x30020 and not the cover mask; it is only set on SDK level 4 and above.
                if (ViewDataBinding.getBuildSdkInt() >= 4) {
                    this.coverImage.setContentDescription(viewModelTitleGetValue);
                }
        }
        if ((dirtyFlags & 0x30004L) != 0) {

            // Only the cover LiveData is supplied; every other argument of the adapter is null.
            DataBindingKt.bindGlideImage(this.coverImage, null, viewModelCover, null, null, null, null, null, null, null);
        }
        if ((dirtyFlags & 0x30001L) != 0) {

            DataBindingKt.bindProgressBar(this.progressBar, viewModelProgress, null);
        }
        if ((dirtyFlags & 0x30800L) != 0) {

            DataBindingKt.bindVisibility(this.renewButton, viewModelRenewVisibility);
        }
        if ((dirtyFlags & 0x34000L) != 0) {

            DataBindingKt.bindSizeText(this.sizeText, viewModelSize);
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the viewModel variable id is accepted; other ids return false so the caller learns
        // this layout has no such variable. A value of another type makes the cast throw
        // ClassCastException.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((BookshelfItemViewModel) variable);
            return true;
        }
        return false;
    }
}
