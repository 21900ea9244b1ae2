/*
 * Binds one history list item to an ItemHistoryViewModel in one direction only: values flow into
 * the views and no edits come back. The constructor maps the item's 19 views. executeBindings then
 * reads seven LiveData values, each watched in its own observer slot, plus the cover and icon
 * format, which are plain getters. A LiveData change reaches onFieldChange by slot, sets one bit
 * in mDirtyFlags and schedules a pass that updates only the views depending on it. A new view
 * model or invalidateAll refreshes everything.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LiveData;

import app.databinding3.DataBindingKt;
import app.download.model.format.IconFormat;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.SelectableImageView;
import velvitro.reader_kotlin.ui.history.viewmodels.ItemHistoryViewModel;

/**
 * Bits of mDirtyFlags: 0x1 start time, 0x2 button visibility, 0x4 special format, 0x8 button
 * status, 0x10 end time, 0x20 author, 0x40 title, 0x80 view model replaced, and 0x100 full rebind.
 * Every mask in executeBindings includes 0x180, so either of the last two reruns every branch.
 */
public class HistoryItemBinding extends HistoryItemBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id here fill slots 8 to 18 and receive no bound values. Slots 0 to 7 hold the
     * bound views.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.containerItems, 8);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.containerLeft, 9);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.linearRating, 10);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.history_label_rating, 11);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.history_rating, 12);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.containerRight, 13);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.constraintGroupRight, 14);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.history_label_status, 15);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.constraintGroupLeft, 16);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.history_label_request, 17);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.delete_history, 18);
    }

    // variables
    private long mDirtyFlags = -1;

    /**
     * Instance of this class
     *
     * @param bindingcomponent databinding components
     * @param view root view of the layout
     */
    public HistoryItemBinding(@NonNull DataBindingComponent bindingcomponent, @NonNull View view) {
        // 19 is the slot count, one slot per mapped view, numbered 0 to 18.
        this(bindingcomponent, view, mapBindings(bindingcomponent, view, 19, sIncludes, sViewsWithIds));
    }

    private HistoryItemBinding(DataBindingComponent bindingcomponent, View view, Object[] bindings) {
        // The 7 observer slots match the seven LiveData values registered in executeBindings and
        // the cases of onFieldChange. The order of the array slots must follow the base class
        // constructor's parameter order.
        super(bindingcomponent, view, 7
                , (ButtonView) bindings[7]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[16]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[14]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[8]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[9]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[13]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[18]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[6]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[11]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (android.widget.RatingBar) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (SelectableImageView) bindings[1]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (android.widget.LinearLayout) bindings[10]
        );

        // initialize components
        this.historyButton.setTag(null);
        // Clears the tags of the eight bound views after mapping. setRootTag then links the root
        // view to this binding.
        this.container.setTag(null);
        this.historyAuthor.setTag(null);
        this.historyEndTime.setTag(null);
        this.historyFormatIcon.setTag(null);
        this.historyStartTime.setTag(null);
        this.historyCover.setTag(null);
        this.historyTitle.setTag(null);
        setRootTag(view);
        // Sets the full-rebind bit so that the first pass reads every value.
        invalidateAll();
    }

    /**
     * Binds the values of the history item view model to the views of the item.
     *
     * @see DataBindingKt
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copies and clears the flags under the lock, so changes that arrive during the pass set
        // new bits instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so one pass uses a single view model throughout.
        final ItemHistoryViewModel viewModel = this.viewModel;
        int fButtonStatusGetValue = 0;
        java.lang.String fSpecialFormat = null;
        java.lang.String fAuthor = null;
        java.lang.Object fCover = null;
        int fButtonVisibilityGetValue = 0;
        java.lang.String fEndTimeGetValue = null;
        IconFormat fIconFormat = null;
        LiveData<java.lang.String> fStartTime1 = null;
        java.lang.String fStartTimeGetValue = null;
        LiveData<java.lang.String> fAuthor1 = null;
        LiveData<java.lang.String> fEndTime1 = null;
        java.lang.String fTitleGetValue = null;
        LiveData<java.lang.String> fTitle1 = null;
        LiveData<java.lang.String> fSpecialFormat1 = null;
        LiveData<java.lang.Integer> fButtonVisibility1 = null;
        LiveData<java.lang.Integer> fButtonStatus1 = null;

        // 0x1ff covers all nine bits. Example: the author changes, so dirtyFlags is 0x20. Only the
        // 0x1a0 mask matches, so only the author is reread and only historyAuthor is updated.
        if ((dirtyFlags & 0x1ffL) != 0) {


            if ((dirtyFlags & 0x181L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.startTime
                        fStartTime1 = viewModel.getStartTime();
                    }
                    // Moves observer slot 0 to the current LiveData and drops the previous one.
                    // With no view model, null is passed and the slot stays empty.
                    updateLiveDataRegistration(0, fStartTime1);


                if (fStartTime1 != null) {
                    // read viewModel.startTime.value
                    fStartTimeGetValue = fStartTime1.getValue();
                }
            }
            if ((dirtyFlags & 0x182L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonVisibility
                        fButtonVisibility1 = viewModel.getButtonVisibility();
                    }
                    updateLiveDataRegistration(1, fButtonVisibility1);


                    // read safeUnbox(viewModel.buttonVisibility.value)
                    fButtonVisibilityGetValue = androidx.databinding.ViewDataBinding.safeUnbox(fButtonVisibility1 != null ? fButtonVisibility1.getValue() : null);
            }
            // Cover and icon format are plain getters. They change on screen only when the view
            // model is replaced or everything is invalidated.
            if ((dirtyFlags & 0x180L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.cover
                        fCover = viewModel.getCover();
                        // read viewModel.iconFormat
                        fIconFormat = viewModel.getIconFormat();
                    }
            }
            if ((dirtyFlags & 0x184L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.specialFormat
                        fSpecialFormat1 = viewModel.getSpecialFormat();
                    }
                    updateLiveDataRegistration(2, fSpecialFormat1);


                if (fSpecialFormat1 != null) {
                    // read viewModel.specialFormat.value
                    fSpecialFormat = fSpecialFormat1.getValue();
                }
            }
            if ((dirtyFlags & 0x188L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.buttonStatus
                        fButtonStatus1 = viewModel.getButtonStatus();
                    }
                    updateLiveDataRegistration(3, fButtonStatus1);


                    // read safeUnbox(viewModel.buttonStatus.value)
                    fButtonStatusGetValue = androidx.databinding.ViewDataBinding.safeUnbox(fButtonStatus1 != null ? fButtonStatus1.getValue() : null);
            }
            if ((dirtyFlags & 0x190L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.endTime
                        fEndTime1 = viewModel.getEndTime();
                    }
                    updateLiveDataRegistration(4, fEndTime1);


                if (fEndTime1 != null) {
                    // read viewModel.endTime.value
                    fEndTimeGetValue = fEndTime1.getValue();
                }
            }
            if ((dirtyFlags & 0x1a0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.author
                        fAuthor1 = viewModel.getAuthor();
                    }
                    updateLiveDataRegistration(5, fAuthor1);


                if (fAuthor1 != null) {
                    // read viewModel.author.value
                    fAuthor = fAuthor1.getValue();
                }
            }
            if ((dirtyFlags & 0x1c0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.title
                        fTitle1 = viewModel.getTitle();
                    }
                    updateLiveDataRegistration(6, fTitle1);


                if (fTitle1 != null) {
                    // read viewModel.title.value
                    fTitleGetValue = fTitle1.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x182L) != 0) {

            // The unboxed int goes straight to setVisibility, so the LiveData must hold one of the
            // View visibility constants.
            this.historyButton.setVisibility(fButtonVisibilityGetValue);
        }
        if ((dirtyFlags & 0x188L) != 0) {

            this.historyButton.setTypeButton(fButtonStatusGetValue);
        }
        if ((dirtyFlags & 0x1a0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.historyAuthor, fAuthor);
        }
        if ((dirtyFlags & 0x190L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.historyEndTime, fEndTimeGetValue);
        }
        if ((dirtyFlags & 0x180L) != 0) {

            // Both adapters get the raw getter results, which are null when no view model is set.
            DataBindingKt.setOptionalImageResource(this.historyFormatIcon, fIconFormat);
            DataBindingKt.setSelectableImageValue(this.historyCover, fCover);
        }
        if ((dirtyFlags & 0x184L) != 0) {

            // The content description adapter receives the specialFormat LiveData itself, not the
            // unwrapped fSpecialFormat read above.
            DataBindingKt.bindContentDescription(this.historyFormatIcon, fSpecialFormat1);
        }
        if ((dirtyFlags & 0x181L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.historyStartTime, fStartTimeGetValue);
        }
        if ((dirtyFlags & 0x1c0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.historyTitle, fTitleGetValue);
        }
    }

    /**
     * Reports true while any dirty bit is set, including the initial -1 before invalidateAll runs.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                // Overwriting is enough here, because 0x100 is in every mask.
                mDirtyFlags = 0x100L;
        }
        requestRebind();
    }

    /**
     * index is the observer slot from updateLiveDataRegistration, 0 to 6. Any other index returns
     * false.
     */
    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0 :
                return onChangeStartTime((LiveData<java.lang.String>) object, fieldId);
            case 1 :
                return onChangeButtonVisibility((LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeSpecialFormat((LiveData<java.lang.String>) object, fieldId);
            case 3 :
                return onChangeButtonStatus((LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeEndTime((LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeAuthor((LiveData<java.lang.String>) object, fieldId);
            case 6 :
                return onChangeTitle((LiveData<java.lang.String>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeStartTime(LiveData<java.lang.String> liveData, int fieldId) {
        // Only field id 0, reported for a LiveData value change, sets the bit and returns true so
        // a rebind is requested. The six handlers below follow the same rule with their own bits.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonVisibility(LiveData<java.lang.Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeSpecialFormat(LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeButtonStatus(LiveData<java.lang.Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEndTime(LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeAuthor(LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTitle(LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the view model of the history item.
     *
     * @param viewModel item view model of History
     */
    @Override
    public void setViewModel(@Nullable velvitro.reader_kotlin.ui.history.viewmodels.ItemHistoryViewModel viewModel) {
        // Stores the view model before setting 0x80, so the scheduled pass reads the new one and
        // re-registers all seven observers.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x80L;
        }
        // Tells observers of this binding that property id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the view model id is accepted, and a value of another type throws
        // ClassCastException on the cast. Other ids return false.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((velvitro.reader_kotlin.ui.history.viewmodels.ItemHistoryViewModel) variable);
            return true;
        }
        return false;
    }
}
