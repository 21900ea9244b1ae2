/*
 * Holds the views of one loan history row, each handed in already found by a concrete subclass,
 * together with the row's ItemHistoryViewModel. The class binds nothing itself. ViewDataBinding's
 * executeBindings stays abstract here, so the subclass both writes the views and implements
 * setViewModel. Row code reads the public view fields directly, while the model field is reachable
 * only from subclasses.
 */
package app.databinding2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.SelectableImageView;
import velvitro.reader_kotlin.ui.history.viewmodels.ItemHistoryViewModel;

/**
 * Abstract binding of one loan history row (the large-screen item_history): its views and its ItemHistoryViewModel.
 */
public abstract class HistoryItemBaseBinding extends ViewDataBinding {

    @NonNull
    public final ButtonView historyButton;
    @NonNull
    public final ConstraintLayout constraintGroupLeft;
    @NonNull
    public final ConstraintLayout constraintGroupRight;
    @NonNull
    public final ConstraintLayout containerItems;
    @NonNull
    public final ConstraintLayout containerLeft;
    @NonNull
    public final ConstraintLayout container;
    @NonNull
    public final ConstraintLayout containerRight;
    @NonNull
    public final AppCompatImageView deleteHistory;
    @NonNull
    public final AppCompatTextView historyAuthor;
    @NonNull
    public final AppCompatTextView historyEndTime;
    @NonNull
    public final AppCompatImageView historyFormatIcon;
    @NonNull
    public final AppCompatTextView historyLabelRating;
    @NonNull
    public final AppCompatTextView historyLabelRequest;
    @NonNull
    public final AppCompatTextView historyLabelStatus;
    @NonNull
    public final RatingBar historyRating;
    @NonNull
    public final AppCompatTextView historyStartTime;
    @NonNull
    public final SelectableImageView historyCover;
    @NonNull
    public final AppCompatTextView historyTitle;
    @NonNull
    public final LinearLayout linearRating;

    /**
     * Null until the subclass's setViewModel stores a model; protected so that subclass's
     * executeBindings can read it when it writes the views.
     */
    @Nullable
    protected ItemHistoryViewModel viewModel;

    /**
     * Every view arrives already found, in this parameter order. Many arguments share a type (the
     * AppCompatTextViews, the ConstraintLayouts), so a subclass that swaps two of them still
     * compiles but binds the wrong views. localFieldCount goes to ViewDataBinding, which sizes its
     * observed-field slots from it.
     */
    protected HistoryItemBaseBinding(Object bindingComponent, View root, int localFieldCount
        , ButtonView historyButton
        , ConstraintLayout constraintGroupLeft
        , ConstraintLayout constraintGroupRight
        , ConstraintLayout containerItems
        , ConstraintLayout containerLeft
        , ConstraintLayout container
        , ConstraintLayout containerRight
        , AppCompatImageView deleteHistory
        , AppCompatTextView historyAuthor
        , AppCompatTextView historyEndTime
        , AppCompatImageView historyFormatIcon
        , AppCompatTextView historyLabelRating
        , AppCompatTextView historyLabelRequest
        , AppCompatTextView historyLabelStatus
        , RatingBar historyRating
        , AppCompatTextView historyStartTime
        , SelectableImageView historyCover
        , AppCompatTextView historyTitle
        , LinearLayout linearRating
    ) {
        super(bindingComponent, root, localFieldCount);
        this.historyButton = historyButton;
        this.constraintGroupLeft = constraintGroupLeft;
        this.constraintGroupRight = constraintGroupRight;
        this.containerItems = containerItems;
        this.containerLeft = containerLeft;
        this.container = container;
        this.containerRight = containerRight;
        this.deleteHistory = deleteHistory;
        this.historyAuthor = historyAuthor;
        this.historyEndTime = historyEndTime;
        this.historyFormatIcon = historyFormatIcon;
        this.historyLabelRating = historyLabelRating;
        this.historyLabelRequest = historyLabelRequest;
        this.historyLabelStatus = historyLabelStatus;
        this.historyRating = historyRating;
        this.historyStartTime = historyStartTime;
        this.historyCover = historyCover;
        this.historyTitle = historyTitle;
        this.linearRating = linearRating;
    }

    /**
     * Abstract and nullable: the concrete binding decides whether a new model is applied at once
     * or on the next scheduled rebind.
     */
    public abstract void setViewModel(@Nullable ItemHistoryViewModel viewModel);
}
