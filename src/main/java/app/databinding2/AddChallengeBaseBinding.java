/*
 * Holds references to the challenge form's views and the view model slot that its concrete
 * subclass fills; the static inflate always returns an AddChallengeBinding behind this abstract
 * type. The fields are assigned once in the constructor from its arguments, so the subclass
 * decides how each view is found. The base adds no binding logic of its own: setViewModel is left
 * to the subclass, and getViewModel returns whatever the subclass last stored in the protected
 * field.
 */
package app.databinding2;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader_kotlin.ui.challenges.viewmodels.AddChallengeViewModel;

/**
 * Base of the new challenge form's binding (layout fragment_add_challenge); AddChallengeBinding binds it.
 */
public abstract class AddChallengeBaseBinding extends ViewDataBinding {

    @NonNull
    public final ButtonView btnCancel;
    @NonNull
    public final ButtonView btnAddChallenge;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ConstraintLayout clScroll;
    @NonNull
    public final AppCompatEditText etTitle;
    @NonNull
    public final AppCompatEditText etAmount;
    @NonNull
    public final AppCompatTextView tvEndDate;
    @NonNull
    public final AppCompatImageView ivInfo;
    @NonNull
    public final LinearLayoutCompat lyFrequency;
    @NonNull
    public final AppCompatSpinner spFrequency;
    @NonNull
    public final AppCompatTextView tvPromptChallenge;
    @NonNull
    public final AppCompatTextView tvPromptChallengeName;
    @NonNull
    public final AppCompatTextView tvPromptEnding;
    @NonNull
    public final AppCompatTextView tvPromptFrequency;
    @NonNull
    public final AppCompatTextView tvPromptTarget;
    @NonNull
    public final AppCompatTextView tvPromptType;
    @NonNull
    public final AppCompatTextView tvTypeHours;
    @NonNull
    public final AppCompatTextView tvTypeTitle;

    /**
     * Protected so the concrete setViewModel can store into it; null until that happens.
     */
    @Nullable
    protected AddChallengeViewModel viewModel;

    /**
     * Takes each view as an argument in this fixed order; a subclass must pass them in the same
     * order, because several share a type and a swap would still compile.
     */
    protected AddChallengeBaseBinding(Object bindingComponent, View root, int localFieldCount,
            ButtonView btnCancel, ButtonView btnAddChallenge, ConstraintLayout container, ConstraintLayout clScroll,
            AppCompatEditText etTitle, AppCompatEditText etAmount, AppCompatTextView tvEndDate, AppCompatImageView ivInfo,
            LinearLayoutCompat lyFrequency, AppCompatSpinner spFrequency, AppCompatTextView tvPromptChallenge,
            AppCompatTextView tvPromptChallengeName, AppCompatTextView tvPromptEnding, AppCompatTextView tvPromptFrequency,
            AppCompatTextView tvPromptTarget, AppCompatTextView tvPromptType, AppCompatTextView tvTypeHours,
            AppCompatTextView tvTypeTitle) {
        // localFieldCount is the number of observables the subclass will track; the base passes it
        // on unchanged.
        super(bindingComponent, root, localFieldCount);
        this.btnCancel = btnCancel;
        this.btnAddChallenge = btnAddChallenge;
        this.container = container;
        this.clScroll = clScroll;
        this.etTitle = etTitle;
        this.etAmount = etAmount;
        this.tvEndDate = tvEndDate;
        this.ivInfo = ivInfo;
        this.lyFrequency = lyFrequency;
        this.spFrequency = spFrequency;
        this.tvPromptChallenge = tvPromptChallenge;
        this.tvPromptChallengeName = tvPromptChallengeName;
        this.tvPromptEnding = tvPromptEnding;
        this.tvPromptFrequency = tvPromptFrequency;
        this.tvPromptTarget = tvPromptTarget;
        this.tvPromptType = tvPromptType;
        this.tvTypeHours = tvTypeHours;
        this.tvTypeTitle = tvTypeTitle;
    }

    /**
     * getViewModel only returns what an implementation of this method has stored in viewModel.
     */
    public abstract void setViewModel(@Nullable AddChallengeViewModel viewModel);

    @Nullable
    public AddChallengeViewModel getViewModel() {
        return viewModel;
    }

    @NonNull
    public static AddChallengeBaseBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // When attached, LayoutInflater.inflate returns the parent instead of the new view, so the
        // next line takes the parent's last child, which is the view just added.
        View root = inflater.inflate(R.layout.fragment_add_challenge, parent, attachToParent);
        // A non-null parent is required whenever attachToParent is true.
        if (attachToParent) root = parent.getChildAt(parent.getChildCount() - 1);
        // The default component is whatever was set through DataBindingUtil.setDefaultComponent,
        // and it is null if none was set.
        return new AddChallengeBinding(DataBindingUtil.getDefaultComponent(), root);
    }
}
