/*
 * Shows the detail screen of one catalog record inside a parent fragment that acts as its
 * RecordNavigator. onAttach reads the record, record id, RSS data and visit tag from the parent's
 * arguments, and onCreateView binds the views, sizes the cover guideline and starts loadRecord, so
 * attach must come first. A RecordAdapterFactory built with this fragment does the loading and the
 * actions, while the overriding show and set methods fill the title, cover, ratings, reviews,
 * physical copies, RSS carousels, sections and buttons. Menu items, button clicks and links in the
 * description go back to the factory or to the navigator. The record, recordRss, reviews,
 * catalogRecord and currentCoverUrl fields are shared between these paths.
 */
package velvitro.reader.record.view;

import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.constraintlayout.widget.Guideline;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindBool;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTouch;

import androidx.transition.ChangeBounds;
import androidx.transition.TransitionManager;

import app.download.model.format.IconFormat;
import app.common.record.model.entity.Record;
import app.common.record.presenter.RecordAdapterFactory;
import app.features.ui.lists.dialogs.AddToListDialog;
import app.feature.screens.home.adapter.model.CatalogRecord;
import app.reportissue.ReportIssueLauncher;
import app.feature.screens.records.model.RecordRssItem;
import app.callefen.RecordRssUI;
import app.features.util.ContextChecks;

import es.velvitro.digitalbaseltd.R;

import java.net.URI;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.domain.author.FollowedAuthor;
import velvitro.reader.galleryImages.view.launcher.ComicsReaderLauncher;
import velvitro.reader.main.model.network.response.FooterResponse;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.links.UrlOpener;
import velvitro.reader.record.model.network.response.PhysicalCopies;
import velvitro.reader.record.model.network.response.physical.DescendientEntry;
import velvitro.reader.record.model.network.response.physical.FascicleEntry;
import velvitro.reader.record.model.network.response.physical.PhysicalEntry;
import velvitro.reader.record.model.network.response.RatingSummary;
import velvitro.reader.record.model.network.response.Review;
import velvitro.reader.record.model.network.RegisterView;
import velvitro.reader.record.view.widget.PhysicalFrameView;
import velvitro.reader.review.view.launcher.ReviewLauncher;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.data.AnalyticsTracker;
import velvitro.reader.utils.glide.GlideHelper;
import velvitro.reader.utils.listeners.TapListener;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.utils.recycler.CenterLayoutManager;
import velvitro.reader.utils.widgets.ButtonView;
import velvitro.reader.utils.widgets.TextViewWithValue;
import velvitro.reader.utils.widgets.ThumbnailImageView;
import velvitro.reader_kotlin.data.RecordMappers;
import velvitro.reader_kotlin.ui.commons.recordlistview.view.RecyclerRecordsView;

public class RecordInfoFragment extends BaseFragment implements PhysicalCallback {
    /********************
     * VIEW ATTRIBUTES
     ********************/

    @BindView(R.id.view_rating)
    View layoutRating;
    @BindView(R.id.view_review)
    View layoutReview;
    @BindView(R.id.rating_bar)
    RatingBar ratingBar;
    @BindView(R.id.rating_summary)
    RatingBar ratingSummary;
    @BindView(R.id.value_1)
    AppCompatTextView value1;
    @BindView(R.id.value_2)
    AppCompatTextView value2;
    @BindView(R.id.value_3)
    AppCompatTextView value3;
    @BindView(R.id.value_4)
    AppCompatTextView value4;
    @BindView(R.id.value_5)
    AppCompatTextView value5;
    @BindView(R.id.pb_1)
    ProgressBar pb1;
    @BindView(R.id.pb_2)
    ProgressBar pb2;
    @BindView(R.id.pb_3)
    ProgressBar pb3;
    @BindView(R.id.pb_4)
    ProgressBar pb4;
    @BindView(R.id.pb_5)
    ProgressBar pb5;
    @BindView(R.id.mean_rating)
    AppCompatTextView meanRating;
    @BindView(R.id.value_rating)
    TextViewWithValue valueRating;
    @BindView(R.id.value_review)
    TextViewWithValue valueReview;
    @BindView(R.id.txt_review)
    AppCompatTextView titleReview;
    @BindView(R.id.separator_1)
    View separator1;
    @BindView(R.id.separator_2)
    View separator2;
    @BindView(R.id.physical_frame_view)
    PhysicalFrameView physicalFrameView;
    @BindView(R.id.btn_add_review)
    AppCompatButton btnAddReview;
    @BindView(R.id.img_cover)
    ThumbnailImageView imgCover;
    @BindView(R.id.icon_book)
    AppCompatImageView iconBook;
    @BindView(R.id.btnDownload)
    AppCompatTextView btnDownload;
    @BindView(R.id.txt_download)
    AppCompatTextView txtDownload;
    @BindView(R.id.txt_title)
    AppCompatTextView txtTitle;
    @BindView(R.id.rvAssociatedExperiences)
    RecyclerView rvAssociatedExperiences;
    @BindView(R.id.tv_prompt_learning_experience)
    AppCompatTextView tvPromptLeaningExperience;
    @BindView(R.id.txt_author)
    AppCompatTextView txtAutor;
    @BindView(R.id.layout_author)
    LinearLayoutCompat linearLayoutAuthor;
    @BindView(R.id.btn_follow_action)
    AppCompatButton btFollowAction;
    @BindView(R.id.txt_desc)
    AppCompatTextView txtDescription;
    @BindView(R.id.txt_subjects)
    AppCompatTextView txtSubjetcs;
    @BindView(R.id.scroll_view)
    NestedScrollView scrollView;
    @BindView(R.id.btn_show_all)
    ButtonView btnShowAll;
    @BindView(R.id.btnShowPhysical)
    AppCompatTextView btnShowPhysical;
    @BindView(R.id.btnShowPhysicalMagazine)
    AppCompatTextView btnShowPhysicalMagazine;
    @BindView(R.id.btnShowPhysicalDescendients)
    AppCompatTextView btnShowPhysicalDescendients;
    @BindView(R.id.btnShowMore)
    AppCompatTextView btnShowMoreReview;
    @BindView(R.id.btnIssueDates)
    AppCompatTextView btnIssueDates;
    @BindView(R.id.view_separate_3)
    View viewSeparate3;
    @BindView(R.id.rv_reviews)
    RecyclerView carouselReview;
    @BindView(R.id.carousel_rss_layout)
    View carouselView;
    // CAROUSEL RSS
    @BindView(R.id.carousel_rss)
    RecyclerRecordsView carouselRss;
    @BindView(R.id.txt_carousel)
    AppCompatTextView titleCarousel;
    @BindView(R.id.txt_count)
    TextViewWithValue numChildsRss;
    @BindString(R.string.app_name)
    String appName;
    @BindString(R.string.title_app)
    String mTitleApp;
    @BindView(R.id.loading_view)
    View mLoadingView;
    @BindString(R.string.REUSABLE_KEY_NO_DATA)
    String mEmptyLabel;
    @BindView(R.id.subjects)
    RecyclerView mSubjetcsRecyclerView;
    @BindView(R.id.image_details)
    RecyclerView mCarrouselImages;
    // GROUPS
    @BindView(R.id.details)
    RecyclerView mDetailsRecyclerView;
    @BindView(R.id.availability)
    RecyclerView mAvailabilityRecyclerView;
    @BindView(R.id.rvCarousel)
    RecyclerView mCarousel;
    /* CONTROL */
    @BindView(R.id.btn_loan)
    ButtonView btnLoan;

    /**
     * Its guideBegin is written frame by frame by the two guideline animations, which take it from
     * 0 up to the loan button height plus 8 px.
     */
    @BindView(R.id.guideBottomButtons)
    Guideline mGuideBottomButtons;
    @BindView(R.id.layout)
    ConstraintLayout constraintGroup;
    @BindView(R.id.wbFooter)
    WebView wbFooter;
    // Preview
    @BindView(R.id.btn_preview)
    ButtonView btnPreview;

    // Attributes ButterKnife
    @BindBool(R.bool.BOUNCER_ACTIVE)
    boolean isBouncerActive;
    /**
     * Resource flag that showSections combines with its availability argument: the availability
     * list is shown only when both are true.
     */
    @BindBool(R.bool.MY_COLLECTION_HAS_AVAILABLE_COPIES)
    boolean hasRecordCopyAvailable;

    /********************
     * OTHER ATTRIBUTES
     ********************/
    private List<Review> reviews;

    private Record record;
    /**
     * Visit tag from the parent arguments, passed unchanged to whichever load call loadRecord
     * picks.
     */
    private String registerVisit;
    private String recordId;
    private List<DescendientEntry> descendientEntries;
    private List<FascicleEntry> fascicleEntries;
    private boolean isFavorite;
    private Menu menu;
    private List<PhysicalEntry> physicalEntries;
    private RecordAdapterFactory adapterFactory;
    private RecordNavigator navigator;
    /**
     * Set by showIssueDatesButton; while it is true, a tap on the author name does not start a
     * search.
     */
    private boolean issueDatesVisible = false;
    private AddToListDialog listsDialog;
    private boolean authorSearchBlocked = false;
    /**
     * Kept across shares: each share overwrites the same three keys before the subject template is
     * filled.
     */
    HashMap<String, String> shareParams = new HashMap<>();

    /**
     * Vertical distance worked out by the tablet layout pass in showRecordLoaded; while it is
     * still 0, no non-negative scroll position passes the check in onScrollChanged, so the tablet
     * guideline does not move.
     */
    private int scrollThreshold = 0;

    // CAROUSEL to view item children
    private List<CatalogRecord> carouselItems;
    private CatalogRecord catalogRecord;
    /**
     * Last cover URL handed to Glide; showCover compares against it so that the same URL is not
     * loaded twice, and the RSS navigation calls pass it on.
     */
    private String currentCoverUrl = "";
    /**
     * Gate for the follow button: a click toggles only while this is TRUE, and the click sets it
     * back to FALSE until setFollowingAuthor runs again.
     */
    private Boolean followingAuthor = Boolean.FALSE;

    /**
     * Replaced in onAttach by the parent's list; getParcelableArrayList returns null when the key
     * is missing, and updateBottomButtons branches on that null.
     */
    private List<RecordRssItem> rssChildren = new ArrayList<>();
    private RecordRssUI recordRss;

    /**
     * Cover expand state and the lazily built ConstraintSet and ChangeBounds that the cover tap
     * reuses on every toggle.
     */
    private boolean isImageExpanded = false;
    private ConstraintSet constraintSet;
    private ChangeBounds transition;
    /**
     * Collapsed position of the phone cover guideline, 45% of the screen height; the expanded
     * position adds an offset to it.
     */
    private int guidelineBegin;

    /**
     * Found only on tablets running API 23 or later; onScrollChanged moves it, and the scroll
     * listener is registered under the same check.
     */
    private Guideline guideTablet;

    public RecordInfoFragment() {
        // Created once and cleared before each refill, so the RSS carousel always gets the same
        // list instance.
        carouselItems = new ArrayList<>();
    }

    public static RecordInfoFragment newInstance() {
        return new RecordInfoFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Arguments are read only when getParentFragment() is a RecordNavigator. Otherwise navigator stays null,
        // and the navigator calls further down depend on it.
        if (getParentFragment() instanceof RecordNavigator) {
            navigator = (RecordNavigator) getParentFragment();
            if (getParentFragment().getArguments() != null) {
                record = getParentFragment().getArguments().getParcelable("bundler_record");
                rssChildren = getParentFragment().getArguments().getParcelableArrayList("bundler_record_rss_child");
                recordId = getParentFragment().getArguments().getString("bundler_record_id");
                registerVisit = getParentFragment().getArguments().getString("bundle_register_visit");
                getParentFragment().getArguments().getBoolean("bundle_record_is_epub");
                recordRss = getParentFragment().getArguments().getParcelable("bundler_record_rss");
            }
        }
        // Built here with getContext(); onCreateView replaces it with one built on baseActivity,
        // so actions made after the view exists use that second instance.
        this.adapterFactory = new RecordAdapterFactory(this, navigator, getContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_record_info, container, false);
        ButterKnife.bind(this, v);
        setHasOptionsMenu(true);
        setToolbarTitle("");
        this.adapterFactory = new RecordAdapterFactory(this, navigator, baseActivity);

        if (!AppUtils.isTablet()) {
            // obtains the Screen height.
            double screenHeight = App.getScreenHeight();
            // Example: on a screen 2000 px tall the cover guideline starts at round(2000 × 0.45) =
            // 900 px.
            guidelineBegin = (int) Math.round(screenHeight * 0.45);
            Guideline guidelineCoverHeight = (Guideline) v.findViewById(R.id.guideline);
            if (guidelineCoverHeight != null) {
                guidelineCoverHeight.setGuidelineBegin(guidelineBegin);
                // On phones the cover tap is set up here and again just below; setOnClickListener
                // replaces the first listener, so only one is active.
                setupCoverClick();
            }
        } else {
            // Only works from API 23
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                guideTablet = (Guideline) v.findViewById(R.id.guideTablet);
                setupScrollListener();
            }
            // Tablet only: on each layout pass, if the root view is not as wide as the screen, its
            // width is forced to the screen width.
            v.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (v.getMeasuredWidth() != App.getScreenWidth()) {
                        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) v.getLayoutParams();
                        layoutParams.width = App.getScreenWidth();
                        v.setLayoutParams(layoutParams);

                        // The listener removes itself only after it has made a correction; while
                        // the width already matches, it stays registered and runs on every layout
                        // pass.
                        v.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                }
            });
        }

        AnalyticsTracker.getInstance().trackEvent("EVENT_BOOK_RECORD");
        setupCoverClick();

        // Runs after binding and after the factory swap, so load results land on bound views
        // through the second factory.
        loadRecord();

        // The configured learning-experience prompt is used unless it is empty, in which case the
        // bundled string resource is shown instead.
        tvPromptLeaningExperience.setText(AppPreferences.getInstance().getConfigurationResponse().getLearningExperience().getPromptText().isEmpty() ?
                getString(R.string.REUSABLE_KEY_LEARNING_EXPERIENCE) : AppPreferences.getInstance().getConfigurationResponse().getLearningExperience().getPromptText());

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) { super.onViewCreated(view, savedInstanceState); }

    @Override
    public void onResume() { super.onResume(); }

    @Override
    public void onPause() {
        // Hides the loading view before the fragment pauses, so it is not left showing when the
        // screen returns.
        hideProgress();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The footer WebView is destroyed before super.onDestroyView, while the bound reference
        // still points to it.
        if (wbFooter != null) {
            wbFooter.destroy();
        }
        super.onDestroyView();
    }

    @Override
    public void setUserVisibleHint(boolean visible) {
        // Both branches cast baseActivity to MainActivity, so a visibility change under any other
        // host activity fails with ClassCastException.
        super.setUserVisibleHint(visible);
        // When visible is true, the footer WebView is hidden and navigation is
        // hidden. When it is false, navigation is shown again.
        if (!visible) {
            ((MainActivity) baseActivity).showMainNavigation();
        } else {
            if(wbFooter != null) {
                wbFooter.setVisibility(View.GONE);
            }
            ((MainActivity) baseActivity).hideMainNavigation();
        }
    }

    private int getPendingIntentFlags() {
        // On API 31 and above the result is FLAG_IMMUTABLE alone, replacing FLAG_UPDATE_CURRENT;
        // below that, FLAG_UPDATE_CURRENT is returned.
        int flag = PendingIntent.FLAG_UPDATE_CURRENT;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
            flag = PendingIntent.FLAG_IMMUTABLE;
        }
        return flag;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is cleared first so that repeated calls do not stack duplicate items; sharing
        // and reporting are then shown or hidden from the factory and from ContextChecks.
        menu.clear();
        inflater.inflate(R.menu.toolbar_record_title, menu);

        menu.findItem(R.id.action_shared).setVisible(adapterFactory.isShareEnabled());
        menu.findItem(R.id.action_report).setVisible(!ContextChecks.isReportDisabled(getContext()));

        // Kept so that refreshFavoriteIcon can reach the menu; a favorite state set before the
        // menu existed is applied by the refresh call below.
        this.menu = menu;
        refreshFavoriteIcon();

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every menu action is ignored, and reported as unhandled, while the loading view is
        // visible.
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            return false;
        }
        switch (item.getItemId()) {
            case R.id.action_favorite:
                // Chooses between removing and adding from the cached isFavorite, which
                // setFavorite keeps current.
                if (isFavorite) {
                    AnalyticsTracker.getInstance().trackEvent("EVENT_REMOVE_FROM_FAVORITES");
                    adapterFactory.removeFavorite();
                } else {
                    AnalyticsTracker.getInstance().trackEvent("EVENT_BOOK_RECORD_FAVORITE");
                    adapterFactory.addFavorite();
                }
                return true;

            case R.id.action_shared:
                AnalyticsTracker.getInstance().trackEvent("EVENT_SHARE_TITLE_BUTTON");
                String url = "";
                // The share URL comes from the loaded record when there is one, otherwise from the
                // title on screen and the id read at attach time.
                if (record != null) {
                    url = AppPreferences.getInstance().buildResourceUrl(record.getTitle(),
                            record.getId());
                } else {
                    url = AppPreferences.getInstance().buildResourceUrl(getTitleText(), recordId);
                }
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The broadcast targets SharedReceiver with the flags from getPendingIntentFlags.
                final PendingIntent pendingIntent =
                        PendingIntent.getBroadcast(
                            getContext(), 0, new Intent(getContext(), SharedReceiver.class), getPendingIntentFlags());

                shareIntent.setType("text/plain");
                // buildShareText ends with a newline, so the URL follows on its own line.
                shareIntent.putExtra(Intent.EXTRA_TEXT, buildShareText().concat(url));

                String chooserTitle = (record != null) ? record.getTitle() : getString(R.string.share_via);
                Intent chooser = Intent.createChooser(shareIntent, chooserTitle);
                // On API 22 and above the chooser is rebuilt with the broadcast's IntentSender;
                // older versions use the plain chooser.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP_MR1) {
                    chooser = Intent.createChooser(shareIntent, chooserTitle, pendingIntent.getIntentSender());
                }

                startActivity(chooser);

                return true;
            case R.id.action_add_list:
                AnalyticsTracker.getInstance().trackEvent("EVENT_TITLE_PROFILE_LISTS_MENU");
                // The dialog opens only when the record and its list data are loaded, but the item
                // counts as handled either way; showListsDialog later refreshes this same dialog.
                if (record != null && record.getListData() != null) {
                    listsDialog = new AddToListDialog(requireActivity(), getChildFragmentManager(),
                            record.getId(), record.getListData());
                    listsDialog.show();
                }
                return true;
            // Report an issue
            case R.id.action_report:
                AnalyticsTracker.getInstance().trackEvent("EVENT_REPORT_ISSUE_SECTION");
                // Falls back to App.getCurrentActivity() when the fragment has no activity.
                ReportIssueLauncher reportIssueLauncher = new ReportIssueLauncher(
                        getActivity() != null ? getActivity() : App.getCurrentActivity(),
                        recordId
                );
                reportIssueLauncher.start();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void setupRecyclerViews() {
        if (mDetailsRecyclerView != null) {
            // Details and availability use two-column grids; nested scrolling is turned off so
            // that these lists move with the enclosing NestedScrollView.
            mDetailsRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mDetailsRecyclerView.setAdapter(adapterFactory.getDetailsAdapter());
            mDetailsRecyclerView.setNestedScrollingEnabled(false);
        }
        if (mAvailabilityRecyclerView != null) {
            mAvailabilityRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mAvailabilityRecyclerView.setAdapter(adapterFactory.getAvailabilityAdapter());
            mAvailabilityRecyclerView.setNestedScrollingEnabled(false);
        }
        if (mCarousel != null) {
            mCarousel.setLayoutManager(new CenterLayoutManager(baseActivity));
            mCarousel.setAdapter(adapterFactory.getCarouselAdapter());
            mCarousel.setNestedScrollingEnabled(false);
        }
        if (mSubjetcsRecyclerView != null) {
            // Subjects and associated experiences use flexbox layouts, so their chips wrap onto as
            // many lines as needed.
            com.google.android.flexbox.FlexboxLayoutManager subjectsFlexbox = new com.google.android.flexbox.FlexboxLayoutManager(baseActivity);
            subjectsFlexbox.setFlexDirection(0);
            subjectsFlexbox.setJustifyContent(0);
            mSubjetcsRecyclerView.setLayoutManager(subjectsFlexbox);
            mSubjetcsRecyclerView.setAdapter(adapterFactory.getSubjectsAdapter());
            mSubjetcsRecyclerView.setNestedScrollingEnabled(false);
        }
        if (rvAssociatedExperiences != null) {
            com.google.android.flexbox.FlexboxLayoutManager associatedExperiencesFlexbox = new com.google.android.flexbox.FlexboxLayoutManager(baseActivity);
            associatedExperiencesFlexbox.setFlexDirection(0);
            associatedExperiencesFlexbox.setJustifyContent(0);
            rvAssociatedExperiences.setLayoutManager(associatedExperiencesFlexbox);
            rvAssociatedExperiences.setAdapter(adapterFactory.getExperiencesAdapter());
            rvAssociatedExperiences.setNestedScrollingEnabled(false);
        }
        if (mCarrouselImages != null) {
            LinearLayoutManager layoutManager = new CenterLayoutManager(baseActivity);
            layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
            mCarrouselImages.setLayoutManager(layoutManager);
            mCarrouselImages.setAdapter(adapterFactory.getImagesAdapter());
            mCarrouselImages.setNestedScrollingEnabled(false); 
        }
        if (carouselReview != null) {
            carouselReview.setLayoutManager(new CenterLayoutManager(baseActivity));
            // This second layout manager replaces the one set on the line above, so reviews end up
            // in a horizontal carousel that keeps nested scrolling on.
            carouselReview.setLayoutManager(new CenterLayoutManager(getContext(),
                    LinearLayoutManager.HORIZONTAL, false));
            carouselReview.setAdapter(adapterFactory.getReviewsAdapter());
            carouselReview.setNestedScrollingEnabled(true);
        }
    }

    @Override
    public void setFollowingAuthor(boolean isFollowing) {
        if (isFollowing) {
            btFollowAction.setText(R.string.LISTS_FOLLOWING_AUTHOR);
        } else {
            btFollowAction.setText(R.string.LISTS_FOLLOW_AUTHOR);
        }
        followingAuthor = Boolean.TRUE;
    }

    @Override
    public boolean isAuthorSearchBlocked() {
        return authorSearchBlocked;
    }

    @Override
    public void showAuthor(final String author) {
        // The author text is rewritten only when it differs without regard to case; an empty
        // author hides the follow button.
        if (!txtAutor.getText().toString().equalsIgnoreCase(author)) txtAutor.setText(author);
        if (author.isEmpty()) {
            btFollowAction.setVisibility(View.GONE);
        } else {
            // Posted so that updateFollowButton measures widths after the new author text has been
            // laid out.
            constraintGroup.post(this::updateFollowButton);
        }
    }

    @Override
    public void showTitle(final String titleText) {
        // The title is set in a post, but the cover's content description is set at once.
        if (txtTitle != null) txtTitle.post(() -> setTitleText(titleText));
        imgCover.setContentDescription(titleText);
    }

    @Override
    public void showDescription(String text) {
        // The HTML is re-parsed only when the description text differs without regard to case, so
        // repeat calls keep the existing clickable spans.
        if (!txtDescription.getText().toString().equalsIgnoreCase(text)) setHtmlText(txtDescription, text);
    }

    @Override
    public void openDeepLink(String link) {
        // Deep links go to MainActivity.handleLink, tagged with the record screen as their origin.
        final MainActivity mainActivity = (MainActivity) baseActivity;
        mainActivity.handleLink(link, RegisterView.RECORD_SCREEN);
    }

    @Override
    public void showRssRecord(final CatalogRecord recordItem) {
        // Example: an item with 0 children and recordRss.getItemsTotal() of 12 gives childCount
        // 12; an item with 5 keeps 5. recordRss is dereferenced here without a check, so this path
        // needs the RSS arguments.
        final int childCount = recordItem.getItemCount() == 0 ? recordRss.getItemsTotal() : recordItem.getItemCount();
        catalogRecord = RecordMappers.createCatalogRecord(recordItem.getCover(), recordItem.getDescription(), recordId,
                String.valueOf(recordItem.getIsbn()), rssChildren, 0, recordItem.getResourceTypes(), false,
                String.valueOf(recordItem.getSpecialFormat()), recordItem.getTitle(), childCount,
                recordItem.getType(), recordItem.getHasPreview(), String.valueOf(recordItem.getRssRhId()));
        titleCarousel.setText(recordRss.getTitleFather());
        numChildsRss.setValue(recordRss.getItemsTotal());
        carouselView.setVisibility(View.VISIBLE);
        carouselItems.clear();
        // Each RSS child from the arguments becomes a carousel entry that carries the parent's
        // cover.
        for (RecordRssItem entry : rssChildren) {
            CatalogRecord record_item = RecordMappers.toCatalogRecord(entry, catalogRecord.getCover());
            carouselItems.add(record_item);
        }
        carouselRss.setRecordItems(carouselItems);
        carouselRss.setOnItemClickResource(new Function1<CatalogRecord, Unit>() {
            @Override
            public Unit invoke(CatalogRecord item) {
                // A tapped child is merged with the parent record and the parent's preview flag
                // before the navigator opens it.
                navigator.openRssChild(RecordMappers.mergeRecordsWithFather(item, catalogRecord,
                        recordRss.getHasPreviewFather()));
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void showRssChildren(final CatalogRecord recordItem, int count) {
        // Unlike showRssRecord, this version reveals the show-all button, titles the carousel with
        // the latest-issues string and takes its children from recordItem.
        hideProgress();
        // Available button to show all list
        btnShowAll.setVisibility(View.VISIBLE);
        catalogRecord = recordItem;
        titleCarousel.setText(R.string.RSS_LAST_NUMBERS);
        numChildsRss.setValue(count);
        carouselView.setVisibility(View.VISIBLE);
        carouselItems.clear();
        for (RecordRssItem entry : recordItem.getItemsRssCarousel()) {
            CatalogRecord record_item = RecordMappers.toCatalogRecord(entry, recordItem.getCover());
            carouselItems.add(record_item);
        }
        carouselRss.setRecordItems(carouselItems);
        carouselRss.setOnItemClickResource(new Function1<CatalogRecord, Unit>() {
            @Override
            public Unit invoke(CatalogRecord recordItem) {
                // Uses the parent's preview flag when RSS arguments exist, otherwise false.
                boolean is_favorite = false;
                if (recordRss != null)
                    is_favorite = recordRss.getHasPreviewFather();

                navigator.openRssChild(RecordMappers.mergeRecordsWithFather(recordItem, catalogRecord, is_favorite));
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void showProgress() { mLoadingView.post(() -> showLoading()); }

    @Override
    public void hideProgress() {
        // mLoadingView is null before binding; the hide is posted only when the view is actually
        // visible.
        if (mLoadingView == null) return;
        if (mLoadingView.getVisibility() == View.VISIBLE) {
            mLoadingView.post(() -> hideLoading());
        }
    }

    @Override
    public void close() { navigator.close(); }

    @Override
    public void showMessage(String message) { showMessageDialog(message, (dialogInterface, i) -> dialogInterface.dismiss()); }

    @Override
    public void showGenericError() { runOnUi(() -> showErrorMessage(R.string.REUSABLE_KEY_GENERIC_ERROR)); }

    @Override
    public void showFooter(final FooterResponse footerResponse) {
        wbFooter.post(() -> loadFooter(footerResponse));
    }

    @Override
    public void showUserRating(float rating) {
        if (ratingBar != null) ratingBar.post(() -> setUserRating(rating));
    }

    @Override
    public void showRatings(RatingSummary rating) {
        // The total count also becomes the maximum of each of the five progress bars below.
        valueRating.setValue(rating.getTotal());
        DecimalFormat decimalFormat = new DecimalFormat("#.#");

        // "#.#" keeps at most one decimal: an average of 3.46 shows as "3.5" and 4.0 as "4".
        meanRating.setText(decimalFormat.format(rating.getAverage()));
        ratingSummary.post(() -> setSummaryRating(rating));

        if (AppUtils.isTablet()) {
            // The per-star count labels are filled only on tablets, and only value1 is checked
            // before all five are written.
            if (value1 != null) {
                value1.setText(String.valueOf(rating.getBar1Count()));
                value2.setText(String.valueOf(rating.getBar2Count()));
                value3.setText(String.valueOf(rating.getBar3Count()));
                value4.setText(String.valueOf(rating.getBar4Count()));
                value5.setText(String.valueOf(rating.getBar5Count()));
            }
        }
        // Example: with 10 ratings and 4 of them in the first bar, pb1 has max 10 and progress 4,
        // so it is 40% full.
        pb1.setMax(rating.getTotal());
        pb1.setProgress(rating.getBar1Count());
        pb2.setMax(rating.getTotal());
        pb2.setProgress(rating.getBar2Count());
        pb3.setMax(rating.getTotal());
        pb3.setProgress(rating.getBar3Count());
        pb4.setMax(rating.getTotal());
        pb4.setProgress(rating.getBar4Count());
        pb5.setMax(rating.getTotal());
        pb5.setProgress(rating.getBar5Count());
    }

    @Override
    public void setReviews(List<Review> reviews) { runOnUi(() -> showReviews(reviews)); }

    @Override
    public void setFavorite(boolean isFav) {
        isFavorite = isFav;
        refreshFavoriteIcon();
    }

    @Override
    public void showPreviewButton(boolean hasPreview) {
        // Preview is GONE rather than INVISIBLE, so it frees its space when there is no preview.
        final int value1 = hasPreview ? View.VISIBLE : View.GONE;
        btnPreview.setVisibility(value1);
    }

    @Override
    public void setRecord(final Record record) { this.record = record; }

    @Override
    public void showFormatIcon(final IconFormat iconFormat) {
        iconBook.post(() -> setBookIcon(iconFormat));
    }

    @Override
    public void showPhysicalCopies(PhysicalCopies physicalEntries) {
        // Each of the three lists is stored and its button shown only when it has entries; an
        // empty or null list leaves the previously stored list and visibility as they were.
        if (physicalEntries.getPhysicalEntries() != null && physicalEntries.getPhysicalEntries().size() > 0) {
            this.physicalEntries = physicalEntries.getPhysicalEntries();
            physicalFrameView.setVisibility(View.VISIBLE);
            // The "show all" button appears only above three entries: 4 entries show it, 3 do not.
            final int physicalButtonVisibility = physicalEntries.getPhysicalEntries().size() > 3 ? View.VISIBLE : View.GONE;
            btnShowPhysical.setVisibility(physicalButtonVisibility);
            physicalFrameView.setEntries(this.physicalEntries, this);
        }

        if (physicalEntries.getFascicleEntries() != null && physicalEntries.getFascicleEntries().size() > 0) {
            this.fascicleEntries = physicalEntries.getFascicleEntries();
            btnShowPhysicalMagazine.setVisibility(View.VISIBLE);
        }
        if (physicalEntries.getDescendientEntries() != null && physicalEntries.getDescendientEntries().size() > 0) {
            this.descendientEntries = physicalEntries.getDescendientEntries();
            btnShowPhysicalDescendients.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPhysicalEntrySelected(String physicalId) {
        // Opens the first entry whose id matches; an unknown id does nothing.
        for (PhysicalEntry entry : physicalEntries) {
            if (entry.getId().equals(physicalId)) {
                navigator.openPhysicalEntry(entry);
                break;
            }
        }
    }

    // Buttons
    @Override
    public void setLoanButtonType(final int typeButton) { btnLoan.setTypeButton(typeButton); }

    @Override
    public void showLoanButton(final int typeButton) {
        btnLoan.setTypeButton(typeButton);
        btnLoan.setVisibility(View.VISIBLE);
        // Posted so that btnLoan has a measured height when the animation reads it.
        mGuideBottomButtons.post(() -> animateGuideline());
    }

    @Override
    public void showDownloadButtons(boolean isEpub) {
        // The text and the button share the same visibility: both VISIBLE for EPUB, both GONE
        // otherwise.
        int value1 = isEpub ? View.VISIBLE : View.GONE;
        txtDownload.setVisibility(value1);
        value1 = isEpub ? View.VISIBLE : View.GONE;
        btnDownload.setVisibility(value1);
    }

    @Override
    public void showIssueDatesButton(final boolean showIssueDates) {
        issueDatesVisible = showIssueDates;
        final int buttonIssuesVisibility = showIssueDates ? View.VISIBLE : View.GONE;
        btnIssueDates.setVisibility(buttonIssuesVisibility);
    }

    @Override
    public void showSections(final boolean showLayoutDetails, final boolean showLayoutAvailability,
                  final boolean showLayoutSubjects, final boolean showAssociatedExperiences) {
        // Adapters are refreshed before the visibility toggles so that newly shown lists already
        // hold data.
        adapterFactory.getDetailsAdapter().notifyDataSetChanged();
        adapterFactory.getSubjectsAdapter().notifyDataSetChanged();
        adapterFactory.getAvailabilityAdapter().notifyDataSetChanged();

        mDetailsRecyclerView.setVisibility(showLayoutDetails ? View.VISIBLE : View.GONE);
        mSubjetcsRecyclerView.setVisibility(showLayoutSubjects ? View.VISIBLE : View.GONE);

        rvAssociatedExperiences.setVisibility(showAssociatedExperiences ? View.VISIBLE : View.GONE);
        tvPromptLeaningExperience.setVisibility(showAssociatedExperiences ? View.VISIBLE : View.GONE);
        viewSeparate3.setVisibility(showAssociatedExperiences ? View.VISIBLE : View.GONE);

        // Availability is shown only when the argument and the MY_COLLECTION_HAS_AVAILABLE_COPIES
        // flag are both true.
        mAvailabilityRecyclerView
                .setVisibility(!showLayoutAvailability || !hasRecordCopyAvailable ? View.GONE : View.VISIBLE);
        // Hidden directly rather than posted, so this has to run on the UI thread.
        hideLoading();
    }

    /**
     * Needs the dialog created by the add-to-list menu action; listsDialog is null before that.
     */
    public void showListsDialog() { listsDialog.refresh(); }

    @Override
    public void onAuthorFollowed(FollowedAuthor author) {
        // The toast is shown only while attached, but the navigator is notified in every case.
        if (getContext() != null)
            Toast.makeText(requireContext(), R.string.LIST_TOAST_FOLLOW_AUTHOR, Toast.LENGTH_LONG).show();
        navigator.onAuthorFollowed(author);
    }

    @Override
    public void onAuthorUnfollowed(FollowedAuthor author) {
        if (getContext() != null)
            Toast.makeText(getContext(), R.string.LISTS_TOAST_UNFOLLOW_AUTHOR, Toast.LENGTH_LONG).show();
        navigator.onAuthorUnfollowed(author);
    }

    @Override
    public void showRecordLoaded() {
        // On tablets, a one-shot layout listener then works out the scroll threshold and
        // re-anchors the record carousel.
        adapterFactory.getCarouselAdapter().notifyDataSetChanged();
        if (AppUtils.isTablet()) {
            mCarousel.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Example: with availability bottom 800, download bottom 700 and cover bottom
                    // 900, bottomYPos is 900; a visible RSS block at top 1200 gives a
                    // scrollThreshold of 300.
                    int bottomYPos = Math.max(mAvailabilityRecyclerView.getBottom(),
                            Math.max(btnDownload.getBottom(),
                                    imgCover.getBottom()));
                    int togglePos = mDetailsRecyclerView.getBottom();

                    if (carouselView.getVisibility() == View.VISIBLE) {
                        scrollThreshold = carouselView.getTop() - bottomYPos;
                    } else {
                        scrollThreshold = mCarousel.getTop() - bottomYPos;
                    }

                    // 3 = top side, 4 = bottom side
                    ConstraintSet set = new ConstraintSet();
                    // When the cover column ends below the details list, the carousel hangs under
                    // the RSS block or the download button; otherwise it goes under the RSS block
                    // or the associated experiences.
                    if (bottomYPos > togglePos) {
                        set.clone(constraintGroup);
                        if (carouselView.getVisibility() == View.VISIBLE) {
                            set.connect(R.id.rvCarousel, 3, R.id.carousel_rss_layout, 4, 0);
                        } else {
                            set.connect(R.id.rvCarousel, 3, R.id.btnDownload, 4, 0);
                        }
                    } else {
                        // Only this branch gives constraintGroup a freshly generated id before it
                        // is cloned.
                        constraintGroup.setId(View.generateViewId());
                        set.clone(constraintGroup);
                        if (carouselView.getVisibility() == View.VISIBLE) {
                            set.connect(R.id.rvCarousel, 3, R.id.carousel_rss_layout, 4, 0);
                        } else {
                            set.connect(R.id.rvCarousel, 3, R.id.rvAssociatedExperiences, 4, 0);
                        }
                    }
                    set.applyTo(constraintGroup);
                    mCarousel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                }
            });
        }
        // Show the ratings and reviews
        separator1.setVisibility(View.VISIBLE);
        separator2.setVisibility(View.VISIBLE);
        // These blocks are revealed on every call, on phones and tablets alike.
        layoutRating.setVisibility(View.VISIBLE);
        layoutReview.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateBottomButtons() {
        // A null rssChildren means the parent arguments had no RSS child list, so the guideline is
        // animated; otherwise the preview button follows the parent's preview flag, which needs
        // recordRss.
        if (rssChildren == null) {
            mGuideBottomButtons.post(() -> animateGuidelineDown());
        } else {
            showPreviewButton(recordRss.getHasPreviewFather());
        }
    }

    public void showAddToListToast() {
        if (getContext() != null)
            Toast.makeText(requireContext(), R.string.LISTS_TOAST_ADD_TO_LIST, Toast.LENGTH_LONG).show();
    }

    public void removeReview(String idReview) {
        Review reviewToDelete = null;
        // The loop does not stop at a match, so with duplicate ids the last matching review is the
        // one removed. reviews must already have been set by showReviews.
        for (Review review : reviews
        ) {
            if (review.getId().equals(idReview)) {
                reviewToDelete = review;
            }
        }
        if (reviewToDelete != null) {
            reviews.remove(reviewToDelete);
            // showReviews reverses the list it gets, so the stored order is restored first.
            Collections.reverse(reviews);
            setReviews(reviews);
        }
    }

    // PRIVATE
    private void startReading() {
        // The origin is recorded before the connectivity check, so it is set even when the reader
        // does not open.
        adapterFactory.setReadingOrigin(RegisterView.RECORD_SCREEN.getValue());
        if (NetworkUtils.isConnected()) {
            adapterFactory.openReader();
        } else {
            showNoConnectionMessage();
        }
    }

    private void showLoading() {
        mLoadingView.setVisibility(View.VISIBLE);
    }

    private void hideLoading() {
        mLoadingView.setVisibility(View.GONE);
    }

    private void refreshFavoriteIcon() {
        if (menu != null) {
            // Does nothing until onCreateOptionsMenu has stored the menu; that method then calls
            // it again.
            runOnUi(() -> updateFavoriteIcon());
        }
    }

    private void updateFavoriteIcon() {
        // Only the item at index 1 gets the icon, and only when the menu has more than one item.
        if (menu.size() > 1) {
            menu.getItem(1)
                    .setIcon(isFavorite ? R.drawable.i_favorite_black_24 :
                            R.drawable.i_favorite_header_24);
        }
    }

    private void loadRecord() {
        // The RSS path needs a non-empty title and cover, a record id, and an rhid that is
        // non-null and empty; otherwise a parcelled record is loaded, and failing that, an id.
        if (recordRss != null && recordRss.getTitle() != null && recordId != null
                && !recordRss.getTitle().isEmpty() && !recordRss.getCover().isEmpty()
                && recordRss.getRhid() != null && recordRss.getRhid().isEmpty()) {
            adapterFactory.loadRssRecord(recordId, recordRss.getTitle(), recordRss.getCover(),
                    recordRss.getTitleFather(), recordRss.getSpecialFormat(), recordRss.getRhid(),
                    recordRss.getHasPreviewFather(), registerVisit);
        } else if (record != null) {
            adapterFactory.loadRecord(record, registerVisit);
        } else if (recordId != null || getArguments() != null) {
            // When no id came through onAttach, it is read from getArguments() under the same
            // "bundler_record_id" key.
            adapterFactory.loadRecordById(recordId == null ? getArguments().getString("bundler_record_id") : recordId, registerVisit);
        }
    }

    private void setTitleText(final String text) {
        this.txtTitle.setText(text);
    }

    private void setSummaryRating(RatingSummary rating) {
        this.ratingSummary.setRating(rating.getAverage());
    }

    private void setUserRating(float rating) {
        this.ratingBar.setRating(rating);
    }

    private void setBookIcon(IconFormat iconFormat) {
        // A positive resource id shows the icon with its description; otherwise the icon is
        // INVISIBLE and keeps its space.
        if (iconFormat.getIconRes() > 0) {
            this.iconBook.setImageResource(iconFormat.getIconRes());
            this.iconBook.setContentDescription(iconFormat.getDescription());
            this.iconBook.setVisibility(View.VISIBLE);
        } else this.iconBook.setVisibility(View.INVISIBLE);
    }

    private void moveGuideline(ValueAnimator valueAnimator) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGuideBottomButtons.getLayoutParams();
        // The animated float is truncated to int, so 127.9 becomes 127.
        layoutParams.guideBegin = ((Float) valueAnimator.getAnimatedValue()).intValue();
        mGuideBottomButtons.setLayoutParams(layoutParams);
    }

    private void moveGuidelineBottom(ValueAnimator valueAnimator) {
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) mGuideBottomButtons.getLayoutParams();
        layoutParams.guideBegin = ((Float) valueAnimator.getAnimatedValue()).intValue();
        mGuideBottomButtons.setLayoutParams(layoutParams);
    }

    private void animateGuideline() {
        // Example: a loan button 120 px tall animates guideBegin from 0 to 128 px over 250 ms.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, btnLoan.getHeight() +
                8);
        valueAnimator.setDuration(250);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.addUpdateListener(valueAnimator1 -> {
            moveGuideline(valueAnimator1);
        });

        valueAnimator.start();
    }

    private void animateGuidelineDown() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, btnLoan.getHeight() + 8);
        valueAnimator.setDuration(250);
        valueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());

        valueAnimator.addUpdateListener(valueAnimator1 -> moveGuidelineBottom(valueAnimator1));

        valueAnimator.start();
    }

    private void showReviews(List<Review> reviews) {
        // Reverses the caller's list in place, so [a, b, c] becomes [c, b, a]; the navigator and
        // the adapter both get that same list object.
        Collections.reverse(reviews);
        navigator.onReviewsLoaded(reviews);

        adapterFactory.getReviewsAdapter().setItems(reviews);
        adapterFactory.getReviewsAdapter().notifyDataSetChanged();
        valueReview.setVisibility(View.VISIBLE);
        titleReview.setVisibility(View.VISIBLE);
        if (getContext() != null) {
            titleReview.setText(App.getStringResource(R.string.REUSABLE_KEY_REVIEWS));
        }
        valueReview.setValue(reviews.size());
        // A separate copy is kept, so removeReview and "show more" work on this copy and not on
        // the adapter's list.
        this.reviews = new ArrayList<>();
        this.reviews.addAll(reviews);
        // With no reviews, "show more" is INVISIBLE and still takes its space.
        if (reviews.size() == 0) {
            btnShowMoreReview.setVisibility(View.INVISIBLE);
        } else {
            btnShowMoreReview.setVisibility(View.VISIBLE);
        }
    }

    public void updateFollowButton() {
        // The follow button is always 24 dp tall; only its margins and the row direction change.
        LinearLayout.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                AppUtils.dpToPx(24));
        // Check if it fits (tablets)
        if (isAuthorOnSameRow()) {
            linearLayoutAuthor.setOrientation(LinearLayout.HORIZONTAL);
            layoutParams.setMargins(AppUtils.dpToPx(8), 0, 0, 0);
        } else {
            linearLayoutAuthor.setOrientation(LinearLayout.VERTICAL);
            layoutParams.setMargins(0, AppUtils.dpToPx(8), 0, AppUtils.dpToPx(8));
        }

        btFollowAction.setLayoutParams(layoutParams);
        btFollowAction.setVisibility(View.VISIBLE);
    }

    private boolean isAuthorOnSameRow() {
        if (constraintGroup == null || btFollowAction == null) return false;
        int constraintWidth;

        if (AppUtils.isTablet()) {   // if it's Tablet check if it fits in the margin to go to the right
            // Example: a tablet layout 2100 px wide allows 1000 px, which must exceed the button
            // width plus the author width plus 68 dp.
            constraintWidth = (int) (constraintGroup.getWidth() / 2.1);
        } else constraintWidth = constraintGroup.getWidth();
        int margin = AppUtils.dpToPx(68);

        return constraintWidth > btFollowAction.getWidth() + txtAutor.getWidth() + margin;
    }

    protected void setHtmlText(TextView textView, String description) {
        // Each URLSpan from the parsed HTML is swapped for a ClickableSpan, so links go through
        // openLink; LinkMovementMethod is needed for those spans to receive taps.
        CharSequence hdtml = Html.fromHtml(description);
        SpannableStringBuilder spanable = new SpannableStringBuilder(hdtml);
        URLSpan[] urls = spanable.getSpans(0, hdtml.length(), URLSpan.class);
        for (final URLSpan span : urls) {
            linkifySpan(spanable, span);
        }
        textView.setText(spanable);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    protected void linkifySpan(SpannableStringBuilder builder, final URLSpan urlSpan) {
        int start = builder.getSpanStart(urlSpan);
        int end = builder.getSpanEnd(urlSpan);
        int flags = builder.getSpanFlags(urlSpan);
        // The new span covers the same range with the same flags as the URLSpan it replaces, and
        // the URLSpan is then removed.
        ClickableSpan clickable = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                final String urlString = urlSpan.getURL();
                openLink(urlString);
            }
        };
        builder.setSpan(clickable, start, end, flags);
        builder.removeSpan(urlSpan);
    }

    private void openLink(final String url) {
        //check if an id is available in the link or if the URL should be opened
        String pattern = "(\\d+)(?!.*\\d)";
        // The pattern matches the last run of digits: "record/123" gives "123" and "a12b34" gives
        // "34". Any URL with a digit opens a record by that number, and only digit-free URLs
        // containing "http" go to UrlOpener.
        Pattern r = Pattern.compile(pattern);
        Matcher m = r.matcher(url);
        if (m.find()) {
            String digits = m.group();
            navigator.openRecordById(digits);
        } else if (url.contains("http")) {
            UrlOpener urlOpener = new UrlOpener(url);
            urlOpener.open();
        }
    }

    public void openUserReview(String idUser) {
        adapterFactory.openReview(idUser);
    }

    public void openRelatedRecord(String db_id) {
        adapterFactory.loadRelatedRecord(db_id);
    }

    public String getTitleText() {
        return txtTitle.getText().toString();
    }

    public String getAuthorText() {
        return txtAutor.getText().toString();
    }

    public Record getRecord() {
        return record;
    }

    private String buildShareText() {
        try {
            // The client name, title and author are stored under the keys "cliente", "titulo" and
            // "autor", preferring the record's values over what is on screen.
            this.shareParams.put("cliente", appName);
            if (record != null)
                this.shareParams.put("titulo", record.getTitle());
            else
                this.shareParams.put("titulo", getTitleText());
            if (record != null)
                this.shareParams.put("autor", record.getAuthor());
            else
                this.shareParams.put("autor", getAuthorText());
        } catch (NullPointerException e) {
            // the share text is still built with the values set so far
        }
        // The subject template and the map go to AppUtils.replaceParams, and a newline is
        // appended.
        return AppUtils.replaceParams(getShareSubject(), shareParams) + "\n";
    }

    private String getShareSubject() {
        // The format's share message is used when format info exists; otherwise the generic share
        // string.
        if (record != null && record.getFormatInfo() != null)
            return record.getFormatInfo().getShareMessage();
        else
            return App.getStringResource(R.string.SHARE_BOOK_SOCIAL_NETWORKS);
    }

    @OnClick(R.id.txt_author)
    public void onClick(View view) {
        // The author is not searched while issue dates are visible or while author search is
        // blocked.
        if (!authorSearchBlocked && !issueDatesVisible) {
            final String authorName = txtAutor.getText().toString();
            AnalyticsTracker.getInstance().trackEvent("EVENT_TITLE_PROFILE_LAUNCH_SEARCH");
            // Example: the author X Y searches for "\"X Y\"" with the "author:" field prefix.
            navigator.search("\"" + authorName + "\"", "author:");
        }
    }

    @OnClick(R.id.btn_loan)
    public void onClickLoan(View view) {
        // The loan button's current type picks one action; a type that matches no branch does
        // nothing.
        if (btnLoan.getTypeButton() == ButtonView.Type.LOAN.getValue()) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_TITLE_PROFILE_BORROW");
            adapterFactory.borrow(null);
        } else if (btnLoan.getTypeButton() == ButtonView.Type.HOLD.getValue()) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_TITLE_PROFILE_HOLD");
            adapterFactory.hold(null);
        } else if (btnLoan.getTypeButton() == ButtonView.Type.ONLOAN.getValue()) {
            // The progress is shown before the navigator opens the loan; record must be loaded,
            // since its loan id is read.
            showProgress();
            navigator.openLoan(record.getLoanId());
        } else if (navigator != null &&
                btnLoan.getTypeButton() == ButtonView.Type.ALREADY_HOLD.getValue()) {
            navigator.showHolds();
        } else if (btnLoan.getTypeButton() == ButtonView.Type.VISUALIZE.getValue()) {
            AnalyticsTracker.getInstance().trackEvent("READER_WEBVIEW_CONTENT");
            // Image galleries open the comics reader at index 0, web content opens through the
            // factory with a progress shown, and everything else (including records without format
            // info) goes to startReading.
            if (record.getFormatInfo() != null) {
                if (record.getFormatInfo().isImageGallery()) {
                    adapterFactory.setGalleryOrigin(RegisterView.RECORD_SCREEN.getValue());
                    ComicsReaderLauncher comicsReaderLauncher = new ComicsReaderLauncher(getContext(),
                            adapterFactory.getGalleryImages(), 0);
                    comicsReaderLauncher.launch();
                } else if (record.getFormatInfo().isWebContent()) {
                    showProgress();
                    adapterFactory.setReadingOrigin(RegisterView.RECORD_SCREEN.getValue());
                    adapterFactory.openWebContent(record.getId(), record.getContentUrl());
                } else {
                    startReading();
                }
            } else {
                startReading();
            }
        } else if (btnLoan.getTypeButton() == ButtonView.Type.DOWNLOAD_EPUB.getValue()) {
            // All three download types go to the same factory call.
            adapterFactory.download();
        } else if (btnLoan.getTypeButton() == ButtonView.Type.DOWNLOAD_PDF.getValue()) {
            adapterFactory.download();
        } else if (btnLoan.getTypeButton() == ButtonView.Type.DOWNLOAD.getValue()) {
            adapterFactory.download();
        }
    }

    @OnClick(R.id.btn_preview)
    public void onClickPreview(View view) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_PREVIEW");
        adapterFactory.openPreview();
    }

    @Override
    public void showDownloadNotCompatible() {
        showAlertDialog(-1, R.string.FREE_DOWNLOAD_NOT_COMPATIBLE, R.string.REUSABLE_KEY_ACCEPT,
                (dialog, which) -> dialog.dismiss());
    }

    @Override
    public void openRightsLink(String rightsUsage, String link) {
        // An iframe snippet is reduced to its URL, zip links open directly, and any other link is
        // wrapped by the bouncer page when BOUNCER_ACTIVE is on.
        if (link.contains("<iframe"))
            openUrl(rightsUsage, AppUtils.extractIframeUrl(link));
        else if (link.contains(".zip")) {
            // These records contains zip links
            UrlOpener urlOpener = new UrlOpener(link);
            urlOpener.open();
        } else {
            // The link is percent-encoded before being appended: "a/b c" becomes "a%2Fb%20c" after
            // "?url=".
            String urlToOpen = isBouncerActive ?
                AppPreferences.getInstance().getLibraryUrl().concat("/opac/bouncer.jsp?url=").concat(Uri.encode(link)) : link;
            openUrl(rightsUsage, urlToOpen);
        }
    }

    @OnClick({R.id.btnShowPhysical, R.id.btnShowPhysicalMagazine, R.id.btnShowPhysicalDescendients, R.id.btnIssueDates})
    public void clickMoreBooks(View v) {
        // The factory is notified first, for each of the four buttons, before the navigator opens
        // the matching list.
        adapterFactory.onShowMoreClicked();
        switch (v.getId()) {
            case R.id.btnShowPhysical:
                navigator.showPhysicalEntries(physicalEntries, this);
                break;
            case R.id.btnShowPhysicalMagazine:
                navigator.showFascicles(fascicleEntries);
                break;
            case R.id.btnShowPhysicalDescendients:
                navigator.showDescendients(descendientEntries);
                break;
            case R.id.btnIssueDates:
                navigator.showIssueDates(record);
                break;
        }
    }

    @OnClick(R.id.btnDownload)
    public void onDownloadPreview(View view) { adapterFactory.download(); }

    @OnClick(R.id.txt_carousel)
    public void onClickRss(View view) {
        // Both the carousel title and show-all open the same RSS list, with the current cover and
        // the last catalogRecord set by the RSS show methods.
        navigator.showRssChildren(currentCoverUrl, catalogRecord);
    }

    @OnClick(R.id.btn_show_all)
    public void onClickShowAll(View view) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_RSS_SEE_ALL_NUMBERS");
        navigator.showRssChildren(currentCoverUrl, catalogRecord);
    }

    @Override
    @OnClick(R.id.btnShowMore)
    public void onShowMoreReview() {
        // Does nothing until showReviews has filled reviews.
        if (reviews != null)
            navigator.showAllReviews(reviews);
    }

    @OnClick(R.id.btn_add_review)
    public void onAddReview(View view) {
        AnalyticsTracker.getInstance().trackEvent("EVENT_ADD_REVIEW");
        ReviewLauncher reviewLauncher = new ReviewLauncher(baseActivity, record);
        reviewLauncher.launch();
    }

    @OnTouch(R.id.tv_rating)
    public void onClickRating(MotionEvent motionEvent) {
        // The touch handler sees every motion event; only ACTION_UP launches, so one tap opens the
        // review screen once.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_ADD_RATE");
            ReviewLauncher reviewLauncher = new ReviewLauncher(baseActivity, record);
            reviewLauncher.launch();
        }
    }

    public void submitRating(RatingSummary rating) {
        // A null rating skips sending, but the ratings are reloaded for recordId in every case.
        if (rating != null) {
            adapterFactory.sendRating(rating);
        }
        adapterFactory.reloadRatings(recordId);
    }

    @OnClick(R.id.btn_follow_action)
    public void onClickFollowAction(View view) {
        // The click toggles only while followingAuthor is TRUE, then clears it, so repeated clicks
        // before setFollowingAuthor runs again are ignored.
        if (followingAuthor) {
            adapterFactory.toggleFollowAuthor();
            followingAuthor = Boolean.FALSE;
        }
    }

    @Override
    public void showCover(String coverUrl) {
        // The cover is reloaded only when the URL differs without regard to case, with the
        // thumbnail drawable passed to Glide as the placeholder.
        if (!this.currentCoverUrl.equalsIgnoreCase(coverUrl)) {
            this.currentCoverUrl = coverUrl;
            GlideHelper.getInstance().loadImage(coverUrl, imgCover, R.drawable.acsm_thumbnail, false);
        }
    }

    @SuppressLint("NewApi")
    public void setupScrollListener() {
        scrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY,
                                       int oldScrollX, int oldScrollY) {
                RecordInfoFragment.this.onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY);
            }
        });
    }

    private void onScrollChanged(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Example: with a threshold of 300, scrolling to 250 puts the guideline at 250; scrolling
        // to 400 leaves it where it last was.
        if (scrollY < scrollThreshold) {
            guideTablet.post(() -> moveTabletGuideline(scrollY));
        }
    }

    private void moveTabletGuideline(int scrollY) { guideTablet.setGuidelineBegin(scrollY); }

    private void setupCoverClick() {
        imgCover.setOnClickListener(new TapListener() {
            @Override
            public void onSingleTap(View view) {
                // The set is cloned from the current layout on the first tap only, and every later
                // toggle edits that same snapshot.
                if (constraintSet == null) {
                    constraintSet = new ConstraintSet();
                    constraintSet.clone(constraintGroup);
                }

                if (transition == null) {
                    transition = new ChangeBounds();
                }

                // The guideline switches between guidelineBegin and guidelineBegin plus the
                // computed offset, animated over 500 ms.
                if (isImageExpanded) {
                    constraintSet.setGuidelineBegin(R.id.guideline, guidelineBegin);
                    isImageExpanded = false;
                } else {
                    // expand the cover guideline by the free width scaled by sqrt(2)
                    int scrWidth = App.getScreenWidth() -
                            (imgCover.getMeasuredWidth() - AppUtils.dpToPx(8));
                    // Example: screen width 1080, cover width 500 and 8 dp = 24 px give 1080 − 476
                    // = 604; 604 × 1.4142 = 854.2, rounded up to 855, so the guideline goes from
                    // 900 to 1755.
                    double value = 1.4142 * scrWidth;
                    int diff = (int) Math.ceil(value);

                    constraintSet.setGuidelineBegin(R.id.guideline, guidelineBegin + diff);
                    isImageExpanded = true;
                }

                transition.setDuration(500);
                // beginDelayedTransition must come before applyTo so that ChangeBounds animates
                // the new constraints.
                TransitionManager.beginDelayedTransition(constraintGroup, transition);
                constraintSet.applyTo(constraintGroup);
            }

            @Override
            public void onDoubleTap(View v) { }
        });
    }

    private void openUrl(String rightsUsage, String url) {
        try {
            // URI.create throws on malformed input, and any exception here, including from the
            // navigator call, shows the invalid-URL message.
            URI.create(url);
            navigator.openUrl(rightsUsage, url, record.getTitle());
        } catch (Exception e) {
            navigator.showInvalidUrl();
        }
    }

    private void loadFooter(final FooterResponse footerResponse) {
        // The footer is hidden when the response is null, its HTML is empty, or the HTML holds
        // only whitespace once the tags are stripped.
        if (footerResponse == null || footerResponse.getHtml().isEmpty() ||
                Html.fromHtml(footerResponse.getHtml()).toString().trim().isEmpty()) {
            wbFooter.setVisibility(View.GONE);
            return;
        }

        wbFooter.setVisibility(View.VISIBLE);
        WebSettings webSettings = wbFooter.getSettings();
        webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        // The wrapped HTML is loaded with a null base URL at the smaller text size.
        wbFooter.loadDataWithBaseURL(null, AppUtils.wrapHtml(footerResponse.getHtml()),
                "text/html;", "UTF-8", null);
    }
}
