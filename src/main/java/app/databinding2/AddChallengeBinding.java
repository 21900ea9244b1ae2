/*
 * Connects the add-challenge form to an AddChallengeViewModel in both directions. The constructor
 * maps the layout's 18 views once; executeBindings then pushes view model values into them and
 * registers observers on six LiveData values. A LiveData change comes back through onFieldChange
 * and sets one bit in mDirtyFlags. Edits to the title and amount fields and to the frequency
 * spinner flow back through inverse listeners into the view model setters, and six ClickListener
 * instances route taps by source id to onItemClick. Until setViewModel is called, only the
 * listeners are bound and the fields show null texts and spinner position 0.
 */
package app.databinding2;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.InverseBindingListener;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.lifecycle.LiveData;

import velvitro.reader_kotlin.ui.challenges.viewmodels.AddChallengeViewModel;

import app.ui.click.ClickListener;
import app.databinding3.DataBindingKt;

/**
 * Bits of mDirtyFlags: 0x1 prompt target, 0x2 title-type background, 0x4 hours-type text color,
 * 0x8 title-type text color, 0x10 end date, 0x20 hours-type background, 0x40 view model replaced,
 * and 0x80 full rebind. Each mask in executeBindings combines its own bit with 0x40 and 0x80, so
 * 0xd0 means the end date changed, a new view model was set, or everything was invalidated.
 */
public class AddChallengeBinding extends AddChallengeBaseBinding implements ClickListener.ClickCallback {

    /**
     * There are no included layouts, so mapBindings gets null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views with an id here fill slots 11 to 17 of the bindings array and receive no bound values.
     * The bound views sit in slots 0 to 10.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static
    {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.clScroll, 11);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.tvPromptChallengeName, 12);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.tvPromptType, 13);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.tvPromptChallenge, 14);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.tvPromptFrequency, 15);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.lyFrequency, 16);
        sViewsWithIds.put(es.velvitro.digitalbaseltd.R.id.tvPromptEnding, 17);
    }
    // listeners writing the edited values back to the view model
    private InverseBindingListener titleListener = new InverseBindingListener() {
        // Runs after each change to etTitle's text, once setTextWatcher has attached it during a
        // full rebind. It copies the current text into the view model, and drops the text when no
        // view model is set yet.
        @Override
        public void onChange() {
            java.lang.String title = TextViewBindingAdapter.getTextString(AddChallengeBinding.this.etTitle);
            AddChallengeViewModel viewModel = AddChallengeBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setTitle(title);
            }
        }
    };
    /**
     * Does the same write-back as titleListener, but for etAmount. The text is passed to setAmount
     * as a String without any parsing here.
     */
    private InverseBindingListener amountListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            java.lang.String amount = TextViewBindingAdapter.getTextString(AddChallengeBinding.this.etAmount);
            AddChallengeViewModel viewModel = AddChallengeBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setAmount(amount);
            }
        }
    };
    /**
     * Writes the spinner's zero-based selected position into the view model. An empty spinner
     * reports AdapterView.INVALID_POSITION, -1, and that value is passed on unchanged.
     */
    private InverseBindingListener frequencyListener = new InverseBindingListener() {
        @Override
        public void onChange() {
            int selectedItemPosition = AddChallengeBinding.this.spFrequency.getSelectedItemPosition();
            AddChallengeViewModel viewModel = AddChallengeBinding.this.viewModel;
            if (viewModel != null) {
                viewModel.setFrequency(selectedItemPosition);
            }
        }
    };
    // click listeners
    @Nullable
    private final View.OnClickListener typeHoursCallback;
    /**
     * Each callback is a ClickListener built in the constructor with a source id. onItemClick
     * switches on that id to pick the view model action.
     */
    @Nullable
    private final View.OnClickListener addChallengeCallback;
    @Nullable
    private final View.OnClickListener calendarCallback;
    @Nullable
    private final View.OnClickListener infoCallback;
    @Nullable
    private final View.OnClickListener cancelCallback;
    @Nullable
    private final View.OnClickListener typeTitleCallback;
    // variables
    private long mDirtyFlags = -1;

    /**
     * Instance of this class
     *
     * @param bindingcomponent databinding components
     * @param view root view of the layout
     */
    public AddChallengeBinding(@NonNull DataBindingComponent bindingcomponent, @NonNull View view) {
        // Maps the 18 views of the root into an array indexed by slot, then hands it to the
        // private constructor, which casts each slot to its view type.
        this(bindingcomponent, view, mapBindings(bindingcomponent, view, 18, sIncludes, sViewsWithIds));
    }

    private AddChallengeBinding(DataBindingComponent bindingcomponent, View view, Object[] bindings) {
        // The 6 is the number of LiveData observer slots. It matches registration indices 0 to 5
        // in executeBindings and the cases of onFieldChange. The order of the array slots below
        // must follow the base class constructor's parameter order.
        super(bindingcomponent, view, 6
                , (velvitro.reader.utils.widgets.ButtonView) bindings[9]
                , (velvitro.reader.utils.widgets.ButtonView) bindings[10]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[0]
                , (androidx.constraintlayout.widget.ConstraintLayout) bindings[11]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[1]
                , (androidx.appcompat.widget.AppCompatEditText) bindings[6]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[8]
                , (androidx.appcompat.widget.AppCompatImageView) bindings[2]
                , (androidx.appcompat.widget.LinearLayoutCompat) bindings[16]
                , (androidx.appcompat.widget.AppCompatSpinner) bindings[7]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[14]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[12]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[17]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[15]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[5]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[13]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[3]
                , (androidx.appcompat.widget.AppCompatTextView) bindings[4]
        );

        // initialize components
        this.btnCancel.setTag(null);
        // Clears the tags on the bound views once they have been mapped. setRootTag then links the
        // root view to this binding.
        this.btnAddChallenge.setTag(null);
        this.container.setTag(null);
        this.etTitle.setTag(null);
        this.etAmount.setTag(null);
        this.tvEndDate.setTag(null);
        this.ivInfo.setTag(null);
        this.spFrequency.setTag(null);
        this.tvPromptTarget.setTag(null);
        this.tvTypeHours.setTag(null);
        this.tvTypeTitle.setTag(null);
        setRootTag(view);
        // listeners
        typeHoursCallback = new ClickListener(this, 2);
        // Source ids are 1 info icon, 2 hours-type label, 3 title-type label, 4 end-date field, 5
        // cancel button and 6 add button. onItemClick must use the same numbers.
        addChallengeCallback = new ClickListener(this, 6);
        calendarCallback = new ClickListener(this, 4);
        cancelCallback = new ClickListener(this, 5);
        infoCallback = new ClickListener(this, 1);
        typeTitleCallback = new ClickListener(this, 3);
        // Sets the full-rebind bit so that the first executeBindings attaches every listener and
        // reads every value.
        invalidateAll();
    }

    /**
     * This method is responsible for binding the fields that will hold
     * the information of the challenge so that
     * it can be created.
     *
     * @see DataBindingKt
     */
    @Override
    protected void executeBindings() {
        // Copies and clears the flags under the lock. A LiveData change that arrives while the
        // views are being updated then sets a fresh bit for another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reads the field once, so a concurrent setViewModel cannot switch view models partway
        // through one pass.
        final AddChallengeViewModel viewModel = this.viewModel;
        java.lang.Integer fBkgTypeHours = null;
        LiveData<java.lang.String> fEndDate1 = null;
        java.lang.String fEndDateGetValue = null;
        java.lang.Integer fTextTypeTitle = null;
        int fFrequencyGetValue = 0;
        LiveData<java.lang.Integer> fTextTypeTitle1 = null;
        java.lang.Integer fBkgTypeTitle = null;
        LiveData<java.lang.Integer> fBkgTypeHours1 = null;
        LiveData<java.lang.Integer> fBkgTypeTitle1 = null;
        java.lang.Integer fPromptTarget = null;
        java.lang.Integer fTextTypeHours = null;
        java.lang.String fAmount = null;
        LiveData<java.lang.Integer> fPromptTarget1 = null;
        java.lang.String fTitle = null;
        LiveData<java.lang.Integer> fTextTypeHours1 = null;

        // 0xff covers all eight bits. Each block below reads only the values whose mask intersects
        // the snapshot. Example: only mutableEndDate changed, so dirtyFlags is 0x10. Of all the
        // masks, only 0xd0 matches, so only the end date is read and only tvEndDate is updated.
        if ((dirtyFlags & 0xffL) != 0) {


            if ((dirtyFlags & 0xc1L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mutablePromptTarget
                        fPromptTarget1 = viewModel.getMutablePromptTarget();
                    }
                    // Points observer slot 0 at the current LiveData and unregisters the previous
                    // one. With a null view model, null is passed and the slot is left empty.
                    // Later prompt target changes arrive in onFieldChange as index 0.
                    updateLiveDataRegistration(0, fPromptTarget1);


                if (fPromptTarget1 != null) {
                    // read viewModel.mutablePromptTarget.value
                    fPromptTarget = fPromptTarget1.getValue();
                }
            }
            // Title, amount and frequency are plain getters, not LiveData. They are reread only
            // when the view model is replaced or everything is invalidated, so a setter call on
            // the view model alone does not refresh these views.
            if ((dirtyFlags & 0xc0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.amount
                        fAmount = viewModel.getAmount();
                        // read viewModel.frequency
                        fFrequencyGetValue = viewModel.getFrequency();
                        // read viewModel.title
                        fTitle = viewModel.getTitle();
                    }



            }
            // The remaining LiveData values follow the same pattern, each in its own slot: 1
            // title-type background, 2 hours-type text color, 3 title-type text color, 4 end date
            // and 5 hours-type background.
            if ((dirtyFlags & 0xc2L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mutableBkgTypeTitle
                        fBkgTypeTitle1 = viewModel.getMutableBkgTypeTitle();
                    }
                    updateLiveDataRegistration(1, fBkgTypeTitle1);


                if (fBkgTypeTitle1 != null) {
                    // read viewModel.mutableBkgTypeTitle.value
                    fBkgTypeTitle = fBkgTypeTitle1.getValue();
                }
            }
            if ((dirtyFlags & 0xc4L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mutableTextTypeHours
                        fTextTypeHours1 = viewModel.getMutableTextTypeHours();
                    }
                    updateLiveDataRegistration(2, fTextTypeHours1);


                if (fTextTypeHours1 != null) {
                    // read viewModel.mutableTextTypeHours.value
                    fTextTypeHours = fTextTypeHours1.getValue();
                }
            }
            if ((dirtyFlags & 0xc8L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mutableTextTypeTitle
                        fTextTypeTitle1 = viewModel.getMutableTextTypeTitle();
                    }
                    updateLiveDataRegistration(3, fTextTypeTitle1);


                if (fTextTypeTitle1 != null) {
                    // read viewModel.mutableTextTypeTitle.value
                    fTextTypeTitle = fTextTypeTitle1.getValue();
                }
            }
            if ((dirtyFlags & 0xd0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mutableEndDate
                        fEndDate1 = viewModel.getMutableEndDate();
                    }
                    updateLiveDataRegistration(4, fEndDate1);


                if (fEndDate1 != null) {
                    // read viewModel.mutableEndDate.value
                    fEndDateGetValue = fEndDate1.getValue();
                }
            }
            if ((dirtyFlags & 0xe0L) != 0) {

                    if (viewModel != null) {
                        // read viewModel.mutableBkgTypeHours
                        fBkgTypeHours1 = viewModel.getMutableBkgTypeHours();
                    }
                    updateLiveDataRegistration(5, fBkgTypeHours1);


                if (fBkgTypeHours1 != null) {
                    // read viewModel.mutableBkgTypeHours.value
                    fBkgTypeHours = fBkgTypeHours1.getValue();
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x80L) != 0) {

            // Listeners are attached only when the 0x80 bit set by invalidateAll is present,
            // because they do not depend on any view model value.
            this.btnCancel.setOnClickListener(cancelCallback);
            this.btnAddChallenge.setOnClickListener(addChallengeCallback);
            // titleListener, passed as the last argument, is called after each text change and
            // feeds the text back to the view model. The three null callbacks add no other hooks.
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etTitle, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, titleListener);
            androidx.databinding.adapters.TextViewBindingAdapter.setTextWatcher(this.etAmount, (androidx.databinding.adapters.TextViewBindingAdapter.BeforeTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.OnTextChanged)null, (androidx.databinding.adapters.TextViewBindingAdapter.AfterTextChanged)null, amountListener);
            this.tvEndDate.setOnClickListener(calendarCallback);
            this.ivInfo.setOnClickListener(infoCallback);
            // frequencyListener is called when the selected item changes. The null callbacks add
            // nothing for selection or for nothing being selected.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setOnItemSelectedListener(this.spFrequency, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnItemSelected)null, (androidx.databinding.adapters.AdapterViewBindingAdapter.OnNothingSelected)null, frequencyListener);
            this.tvTypeHours.setOnClickListener(typeHoursCallback);
            this.tvTypeTitle.setOnClickListener(typeTitleCallback);
        }
        if ((dirtyFlags & 0xc0L) != 0) {

            // The adapter skips text equal to what the view already shows. Writing back the value
            // that titleListener just stored therefore does not loop.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etTitle, fTitle);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.etAmount, fAmount);
            // With no view model, fFrequencyGetValue stays 0, so the first item is selected.
            androidx.databinding.adapters.AdapterViewBindingAdapter.setSelectedItemPosition(this.spFrequency, fFrequencyGetValue);
        }
        if ((dirtyFlags & 0xd0L) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvEndDate, fEndDateGetValue);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            // These DataBindingKt adapters receive the LiveData object itself, not the value
            // unwrapped above.
            DataBindingKt.bindTextResource(this.tvPromptTarget, fPromptTarget1);
        }
        if ((dirtyFlags & 0xe0L) != 0) {

            DataBindingKt.bindBackgroundResource(this.tvTypeHours, fBkgTypeHours1);
        }
        if ((dirtyFlags & 0xc4L) != 0) {

            DataBindingKt.bindTextColor(this.tvTypeHours, fTextTypeHours1);
        }
        if ((dirtyFlags & 0xc2L) != 0) {

            DataBindingKt.bindBackgroundResource(this.tvTypeTitle, fBkgTypeTitle1);
        }
        if ((dirtyFlags & 0xc8L) != 0) {

            DataBindingKt.bindTextColor(this.tvTypeTitle, fTextTypeTitle1);
        }
    }

    /**
     * Reports true while any dirty bit is set. That includes the initial -1, which the
     * constructor's invalidateAll replaces with 0x80.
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
                // Overwriting instead of OR-ing is enough here, because 0x80 is in every mask and
                // forces every branch to run.
                mDirtyFlags = 0x80L;
        }
        requestRebind();
    }

    /**
     * index is the observer slot given to updateLiveDataRegistration. Any index outside 0 to 5
     * returns false, and nothing is marked.
     */
    @Override
    protected boolean onFieldChange(int index, Object object, int fieldId) {
        switch (index) {
            case 0 :
                return onChangePromptTarget((LiveData<java.lang.Integer>) object, fieldId);
            case 1 :
                return onChangeBkgTypeTitle((LiveData<java.lang.Integer>) object, fieldId);
            case 2 :
                return onChangeTextTypeHours((LiveData<java.lang.Integer>) object, fieldId);
            case 3 :
                return onChangeTextTypeTitle((LiveData<java.lang.Integer>) object, fieldId);
            case 4 :
                return onChangeEndDate((LiveData<java.lang.String>) object, fieldId);
            case 5 :
                return onChangeBkgTypeHours((LiveData<java.lang.Integer>) object, fieldId);
        }
        return false;
    }

    private boolean onChangePromptTarget(LiveData<java.lang.Integer> liveData, int fieldId) {
        // Only field id 0, which a LiveData value change reports, sets the bit. It returns true so
        // that a rebind is requested; any other id is ignored. The five handlers below work the
        // same way, each with its own bit.
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBkgTypeTitle(LiveData<java.lang.Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextTypeHours(LiveData<java.lang.Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeTextTypeTitle(LiveData<java.lang.Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeEndDate(LiveData<java.lang.String> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBkgTypeHours(LiveData<java.lang.Integer> liveData, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    /**
     * Sets the view model of the challenge you want to create.
     *
     * @param viewModel challenge view model bound to this layout
     */
    @Override
    public void setViewModel(@Nullable AddChallengeViewModel viewModel) {
        // Stores the view model before setting 0x40, so the pass that requestRebind schedules
        // reads the new one. 0x40 is in every read mask, so all values and LiveData registrations
        // are refreshed, while the listeners stay attached.
        this.viewModel = viewModel;
        synchronized (this) {
            mDirtyFlags |= 0x40L;
        }
        // Tells observers of this binding that property id 1 changed.
        notifyPropertyChanged(1);
        super.requestRebind();
    }


    /**
     * Dispatches a click to the view model action bound to the clicked view.
     */
    @Override
    public final void onItemClick(int sourceId, View view) {
        // sourceId is the number given to the ClickListener that fired. Taps made before a view
        // model is set are ignored, and an unknown id falls to default and does nothing.
        switch (sourceId) {
            case 1: {
                AddChallengeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickInfo();
                }
                break;
            }
            case 2: {
                AddChallengeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickTypeNumberHours();
                }
                break;
            }
            case 3: {
                AddChallengeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickTypeTitleSelected();
                }
                break;
            }
            case 4: {
                AddChallengeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickCalendar();
                }
                break;
            }
            case 5: {
                AddChallengeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickCancel();
                }
                break;
            }
            case 6: {
                AddChallengeViewModel viewModel = this.viewModel;
                if (viewModel != null) {
                    viewModel.onClickAddChallenge();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only the view model variable is accepted, and a value of another type throws
        // ClassCastException on the cast. Every other id returns false.
        if (app.databinding.BR.viewModel == variableId) {
            setViewModel((AddChallengeViewModel) variable);
            return true;
        }
        return false;
    }
}
