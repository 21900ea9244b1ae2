/*
 * Binds RecordInfoFragment's fields to views in its inflated layout, attaches its click and touch
 * handlers, and copies a few resource values into it, all in one constructor. Required lookups
 * throw when a view is missing or has the wrong type, while the five value text views are optional
 * and may be left null. Click handlers are wrapped in DebouncingOnClickListener and call the
 * fragment's methods, and several buttons share one handler. The rating bar gets a raw touch
 * listener instead. unbind does nothing, so fields and listeners stay in place after it.
 */
package velvitro.reader.record.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.RatingBar;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.record.view.widget.PhysicalFrameView;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.TextViewWithValue;
import velvitro.reader.utils.widgets.ThumbnailImageView;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

public class RecordInfoFragment_ViewBinding implements Unbinder {

    /**
     * The lint suppression covers the rating bar's touch listener, which handles touches itself
     * without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    public RecordInfoFragment_ViewBinding(final RecordInfoFragment target, View source) {

        // The quoted string only feeds the error message, naming the field whose lookup failed.
        target.mGuideBottomButtons = Utils.findRequiredViewAsType(source, R.id.guide_bottom_buttons, "field 'mGuideBottomButtons'", Guideline.class);
        target.mDetailsRecyclerView = Utils.findRequiredViewAsType(source, R.id.details_recycle_view, "field 'mDetailsRecyclerView'", RecyclerView.class);
        target.mSubjetcsRecyclerView = Utils.findRequiredViewAsType(source, R.id.subjetcs_recycle_view, "field 'mSubjetcsRecyclerView'", RecyclerView.class);
        target.rvAssociatedExperiences = Utils.findRequiredViewAsType(source, R.id.rvAssociatedExperiences, "field 'rvAssociatedExperiences'", RecyclerView.class);
        target.mAvailabilityRecyclerView = Utils.findRequiredViewAsType(source, R.id.copys_recycle_view, "field 'mAvailabilityRecyclerView'", RecyclerView.class);
        target.mCarrouselImages = Utils.findRequiredViewAsType(source, R.id.carrousel_images, "field 'mCarrouselImages'", RecyclerView.class);
        target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ThumbnailImageView.class);
        target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txtTitle, "field 'txtTitle'", AppCompatTextView.class);
        target.txtSubjetcs = Utils.findRequiredViewAsType(source, R.id.txtSubjetcs, "field 'txtSubjetcs'", AppCompatTextView.class);

        // This description names both the field and the handler method, so a missing view's error
        // message points at both. castView then checks that the found view is an
        // AppCompatTextView.
        View vTxtAutor = Utils.findRequiredView(source, R.id.txtAutor, "field 'txtAutor' and method 'onClick'");
        target.txtAutor = Utils.castView(vTxtAutor, R.id.txtAutor, "field 'txtAutor'", AppCompatTextView.class);
        // ButterKnife's debouncing drops clicks that arrive before its re-enable post runs on the
        // main thread, so near-simultaneous taps reach only one handler.
        vTxtAutor.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        target.txtDescription = Utils.findRequiredViewAsType(source, R.id.txtDescription, "field 'txtDescription'", AppCompatTextView.class);

        // The view is found under id rating but stored as ratingBar. Its lookup names
        // onClickRating, even though a touch listener, not a click listener, delivers events to
        // it.
        View vRatingBar = Utils.findRequiredView(source, R.id.rating, "field 'ratingBar' and method 'onClickRating'");
        target.ratingBar = Utils.castView(vRatingBar, R.id.rating, "field 'ratingBar'", RatingBar.class);
        // Returning true consumes each touch, so the RatingBar's own touch handling never runs and
        // the user cannot drag its stars directly.
        vRatingBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View p0, MotionEvent p1) {
                // This is called for every MotionEvent of a gesture (down, move and up alike), not
                // once per tap, so the handler has to check the action itself.
                target.onClickRating(p1);
                return true;
            }
        });

        // ratingSummary is a second, separate RatingBar, and no listener is attached to it.
        target.ratingSummary = Utils.findRequiredViewAsType(source, R.id.rating_total, "field 'ratingSummary'", RatingBar.class);
        // Kept as a plain View because no type is requested; the same holds for viewSeparate3, the
        // two separators, layoutRating, layoutReview and carouselView.
        target.mLoadingView = Utils.findRequiredView(source, R.id.loading_view, "field 'mLoadingView'");
        // This id constant comes from the chat library's R class instead of the app's R.
        target.scrollView = Utils.findRequiredViewAsType(source, zendesk.chat.R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.txtDownload = Utils.findRequiredViewAsType(source, R.id.txtDownload, "field 'txtDownload'", AppCompatTextView.class);

        // btnIssueDates, btnShowPhysical, btnShowPhysicalMagazine and btnShowPhysicalDescendients
        // all call clickMoreBooks, which can tell them apart only through the view it receives.
        View vBtnIssueDates = Utils.findRequiredView(source, R.id.btnIssueDates, "field 'btnIssueDates' and method 'clickMoreBooks'");
        target.btnIssueDates = Utils.castView(vBtnIssueDates, R.id.btnIssueDates, "field 'btnIssueDates'", AppCompatTextView.class);
        vBtnIssueDates.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoreBooks(p0);
            }
        });

        // The download button field holds an AppCompatTextView, while preview, loan and show-all
        // are ButtonView fields; castView fails if the layout's class differs.
        View vBtnDownload = Utils.findRequiredView(source, R.id.btnDownload, "field 'btnDownload' and method 'onDownloadPreview'");
        target.btnDownload = Utils.castView(vBtnDownload, R.id.btnDownload, "field 'btnDownload'",
                AppCompatTextView.class);
        vBtnDownload.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onDownloadPreview(p0);
            }
        });

        View vBtnPreview = Utils.findRequiredView(source, R.id.btnPreview, "field 'btnPreview' and method 'onClickPreview'");
        // The same view reference is both stored and given the listener, so the field and the
        // clicked view are one object.
        target.btnPreview = Utils.castView(vBtnPreview, R.id.btnPreview, "field 'btnPreview'", ButtonView.class);
        vBtnPreview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickPreview(p0);
            }
        });

        View vBtnLoan = Utils.findRequiredView(source, R.id.btnLoan, "field 'btnLoan' and method 'onClickLoan'");
        target.btnLoan = Utils.castView(vBtnLoan, R.id.btnLoan, "field 'btnLoan'", ButtonView.class);
        vBtnLoan.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickLoan(p0);
            }
        });

        View vBtnShowAll = Utils.findRequiredView(source, R.id.btnShowAll, "field 'btnShowAll' and method 'onClickShowAll'");
        target.btnShowAll = Utils.castView(vBtnShowAll, R.id.btnShowAll, "field 'btnShowAll'", ButtonView.class);
        vBtnShowAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickShowAll(p0);
            }
        });

        target.iconBook = Utils.findRequiredViewAsType(source, R.id.iconBook, "field 'iconBook'", AppCompatImageView.class);
        target.mCarousel = Utils.findRequiredViewAsType(source, R.id.rvCarousel, "field 'mCarousel'", RecyclerView.class);

        // The cast fails if the layout declares any other class at carousel_rss.
        target.carouselRss = Utils.findRequiredViewAsType(source, R.id.carousel_rss, "field 'carouselRss'", RecyclerRecordsView.class);
        target.constraintGroup = Utils.findRequiredViewAsType(source, R.id.constraintGroup, "field 'constraintGroup'", ConstraintLayout.class);

        target.wbFooter = Utils.findRequiredViewAsType(source, R.id.wbFooter, "field 'wbFooter'", WebView.class);
        // The same id and view type that PhysicalFragment binds, here held directly by this
        // fragment.
        target.physicalFrameView = Utils.findRequiredViewAsType(source, R.id.physicalFragment, "field 'physicalFrameView'", PhysicalFrameView.class);

        View vShowPhysical = Utils.findRequiredView(source, R.id.btnShowPhysical, "field 'btnShowPhysical' and method 'clickMoreBooks'");
        target.btnShowPhysical = Utils.castView(vShowPhysical, R.id.btnShowPhysical, "field 'btnShowPhysical'",
                AppCompatTextView.class);
        vShowPhysical.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoreBooks(p0);
            }
        });

        View vShowPhysicalMagazine = Utils.findRequiredView(source, R.id.btnShowPhysicalMagazine, "field 'btnShowPhysicalMagazine' and method 'clickMoreBooks'");
        target.btnShowPhysicalMagazine = Utils.castView(vShowPhysicalMagazine, R.id.btnShowPhysicalMagazine,
                "field 'btnShowPhysicalMagazine'", AppCompatTextView.class);
        vShowPhysicalMagazine.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoreBooks(p0);
            }
        });

        View vShowPhysicalDescendients = Utils.findRequiredView(source, R.id.btnShowPhysicalDescendients, "field 'btnShowPhysicalDescendients' and method 'clickMoreBooks'");
        target.btnShowPhysicalDescendients = Utils.castView(vShowPhysicalDescendients, R.id.btnShowPhysicalDescendients,
                "field 'btnShowPhysicalDescendients'", AppCompatTextView.class);
        vShowPhysicalDescendients.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clickMoreBooks(p0);
            }
        });

        target.tvPromptLeaningExperience = Utils.findRequiredViewAsType(source, R.id.tvPromptLeaningExperience, "field 'tvPromptLeaningExperience'", AppCompatTextView.class);
        target.viewSeparate3 = Utils.findRequiredView(source, R.id.viewSeparate3, "field 'viewSeparate3'");

        target.carouselReview = Utils.findRequiredViewAsType(source, R.id.carousel_review, "field 'carouselReview'", RecyclerView.class);

        // onShowMoreReview takes no arguments, so the clicked view is not passed on.
        View vShowMoreReview = Utils.findRequiredView(source, R.id.bt_show_more, "field 'btnShowMoreReview' and method 'onShowMoreReview'");
        target.btnShowMoreReview = Utils.castView(vShowMoreReview, R.id.bt_show_more, "field 'btnShowMoreReview'",
                AppCompatTextView.class);
        vShowMoreReview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onShowMoreReview();
            }
        });

        View vAddReview = Utils.findRequiredView(source, R.id.bt_add_review, "field 'btnAddReview' and method 'onAddReview'");
        target.btnAddReview = Utils.castView(vAddReview, R.id.bt_add_review, "field 'btnAddReview'", AppCompatButton.class);
        vAddReview.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onAddReview(p0);
            }
        });

        target.valueReview = Utils.findRequiredViewAsType(source, R.id.label_value_review, "field 'valueReview'", TextViewWithValue.class);
        target.titleReview = Utils.findRequiredViewAsType(source, R.id.title_review, "field 'titleReview'", AppCompatTextView.class);
        target.valueRating = Utils.findRequiredViewAsType(source, R.id.label_value, "field 'valueRating'", TextViewWithValue.class);
        target.meanRating = Utils.findRequiredViewAsType(source, R.id.value_rating, "field 'meanRating'", AppCompatTextView.class);

        target.pb5 = Utils.findRequiredViewAsType(source, R.id.pb_5, "field 'pb5'", ProgressBar.class);
        target.pb4 = Utils.findRequiredViewAsType(source, R.id.pb_4, "field 'pb4'", ProgressBar.class);
        target.pb3 = Utils.findRequiredViewAsType(source, R.id.pb_3, "field 'pb3'", ProgressBar.class);
        target.pb2 = Utils.findRequiredViewAsType(source, R.id.pb_2, "field 'pb2'", ProgressBar.class);
        target.pb1 = Utils.findRequiredViewAsType(source, R.id.pb_1, "field 'pb1'", ProgressBar.class);

        // Optional lookups return null instead of throwing when the layout lacks the id, so value1
        // to value5 can be null and code using them has to check.
        target.value5 = Utils.findOptionalViewAsType(source, R.id.value_5, "field 'value5'", AppCompatTextView.class);
        target.value4 = Utils.findOptionalViewAsType(source, R.id.value_4, "field 'value4'", AppCompatTextView.class);
        target.value3 = Utils.findOptionalViewAsType(source, R.id.value_3, "field 'value3'", AppCompatTextView.class);
        target.value2 = Utils.findOptionalViewAsType(source, R.id.value_2, "field 'value2'", AppCompatTextView.class);
        target.value1 = Utils.findOptionalViewAsType(source, R.id.value_1, "field 'value1'", AppCompatTextView.class);

        target.separator1 = Utils.findRequiredView(source, R.id.separator_1, "field 'separator1'");
        target.separator2 = Utils.findRequiredView(source, R.id.separator_2, "field 'separator2'");

        target.layoutRating = Utils.findRequiredView(source, R.id.rating_summary, "field 'layoutRating'");
        target.layoutReview = Utils.findRequiredView(source, R.id.review_summary, "field 'layoutReview'");
        View vBtFollowAction = Utils.findRequiredView(source, R.id.btFollowAction, "field 'btFollowAction' and method 'onClickFollowAction'");
        target.btFollowAction = Utils.castView(vBtFollowAction, R.id.btFollowAction, "field 'btFollowAction'",
                AppCompatButton.class);
        vBtFollowAction.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFollowAction(p0);
            }
        });
        target.linearLayoutAuthor = Utils.findRequiredViewAsType(source, R.id.lyAuthor, "field 'linearLayoutAuthor'", LinearLayoutCompat.class);

        target.numChildsRss = Utils.findRequiredViewAsType(source, R.id.label_num_items, "field 'numChildsRss'", TextViewWithValue.class);
        target.titleCarousel = Utils.findRequiredViewAsType(source, R.id.title_rss, "field 'titleCarousel'", AppCompatTextView.class);
        target.carouselView = Utils.findRequiredView(source, R.id.carousel_rss_layout, "field 'carouselView'");

        // Bound for its handler only; no field keeps this view.
        View vButtonShowAll = Utils.findRequiredView(source, R.id.button_show_all, "method 'onClickRss'");
        vButtonShowAll.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickRss(p0);
            }
        });

        // Resource values are read once, during binding, from the source view's context; they stay
        // as read until binding runs again.
        Context context = source.getContext();
        Resources resources = context.getResources();
        // Both flags come from boolean resources, so they can differ per resource qualifier
        // without code changes.
        target.isBouncerActive = resources.getBoolean(R.bool.bouncer);
        target.hasRecordCopyAvailable = resources.getBoolean(R.bool.hasRecordCopyAvailable);
        target.mTitleApp = resources.getString(R.string.CATALOG_TITLE);
        target.mEmptyLabel = resources.getString(R.string.STRING_HOLD_LABEL_EMPTY);

        // appName is read from a branding string resource, separate from the catalog title stored
        // in mTitleApp.
        target.appName = resources.getString(R.string.app_name_branding);
    }

    /**
     * Nothing is released: fields keep their views and listeners stay attached.
     */
    @Override
    public void unbind() {
    }
}
