/*
 * Runs the reader screen. When the view is created it picks an accessibility or standard layout,
 * builds a content presenter for the book's format through ReaderPresenterFactory, places that
 * presenter's view in the frame, and connects the navigation bar, TTS panel, selected-text widget
 * and two floating menus to the presenter and the host. Presenters and the host call back through
 * the view interfaces implemented here, and many of those callbacks move onto the UI thread with
 * runOnUiThread before they touch views. The screen mode is not stored: getNavigationPresenter
 * works it out on each call from the loading cover, the floating annotation menu, the
 * selected-text widget, the MotionLayout state and the navigation bar. onAttach must run before
 * onCreateView, since onCreateView uses the host and activity taken from the context, and onPause
 * and onResume are linked through the resumed flag.
 */
package velvitro.reader.reader.containerReader.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.motion.widget.MotionLayout;
import androidx.constraintlayout.motion.widget.TransitionAdapter;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.BindBool;
import butterknife.BindDimen;
import butterknife.BindString;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnLongClick;

import com.google.android.material.snackbar.Snackbar;

import java.util.List;
import java.util.Locale;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import app.core.reader.data.local.model.NavigationSection;
import app.data.reader.core.controller.tts.ReaderTtsPresenter;
import app.data.reader.highlight.model.ReaderHighlight;
import app.data.reader.progress.model.entity.ReadingPosition;
import app.data.reader.progress.model.entity.ReadingSegment;
import app.databinding.reader.container.presenter.ReaderPresenterFactory;
import app.databinding.reader.navigation.presenter.NavigationBarPresenter;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.base.view.App;
import velvitro.reader.base.view.BaseFragment;
import velvitro.reader.domain.search.TextFound;
import velvitro.reader.reader.annotations.view.floatingMenu.FloatingAddAnnotation;
import velvitro.reader.reader.annotations.view.floatingMenu.FloatingMenuSelectedText;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.containerReader.view.gesture.GestureListenerImpl;
import velvitro.reader.reader.navigationBar.view.NavigationBarView;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;
import velvitro.reader.reader.navigationBar.view.model.NavigationItem;
import velvitro.reader.reader.navigationBar.view.model.ReaderViewMode;
import velvitro.reader.reader.readerTts.view.ReaderTTSItemView;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.selectedText.model.network.response.SelectedTextDefinition;
import velvitro.reader.reader.selectedText.model.network.response.SelectedTextResult;
import velvitro.reader.reader.selectedText.view.widget.WidgetSelectedTextView;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.data.AnalyticsTracker;
import velvitro.reader.utils.data.AppLogger;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader.utils.widgets.ImageViewLoading;

/**
 * The fragment implements its own TTS, selected-text and navigation callback interfaces, so
 * getTtsCallbacks and getSelectedTextCallbacks return this same instance.
 */
public class ContainerReaderFragment extends BaseFragment implements ContainerReaderView,
        ContainerReaderView.TtsCallbacks, ContainerReaderView.SelectedTextCallbacks, ContainerReaderView.NavigationCallbacks, NavigationBarView.DialogListener {

    /**
     * Written only by updatePageProgress. finishReading clears the selection only when this value
     * is 0.
     */
    private int currentPage;
    /**
     * Format-specific presenter created in onCreateView. Most methods call it without a null
     * check, so they must not run before the view exists.
     */
    private ContainerItemView readerPresenter;
    private FloatingMenuSelectedText floatingSelectedMenu;

    private String selectedText;
    private MenuItem bookmarkMenuItem;
    private ReaderView readerHost;
    private View rootView;
    /**
     * Stays true until the first refreshView or pauseTts call. While it is true, pauseTts delays
     * finishLoading by 500 ms instead of calling it directly.
     */
    private boolean firstLoad = true;

    private GestureListenerImpl gestureListener;

    /**
     * Set by requestAnnotations and kept afterwards, so every later showSearchResults call goes to
     * the same callback until a new one replaces it.
     */
    private Function1<? super List<TextFound>, Unit> annotationsCallback;
    private String lastSelectedText = "";
    /**
     * Horizontal distance the loading cover slides in animateLoadingOut. toggleSystemUi sets it to
     * plus the cover width and hideLoading sets it to minus the width. A value of 0 falls back to
     * minus the width, and the animation's end resets it to 0.
     */
    private int loadingOffsetX;
    /**
     * Set by restorePagePosition. The next showNavigationBar call clears it and returns early, so
     * exactly one call is swallowed.
     */
    private boolean ignoreNextNavigation;
    /**
     * Set when the presenter is paused, so the next onResume knows to resume it.
     */
    private boolean resumed = false;
    /**
     * Stops prepareLoadingView from posting a second slide-out while one is running. The
     * animation's end listener clears it.
     */
    private boolean loadingAnimating = false;
    /**
     * True while a selection or annotation menu is being placed. While it is true, taps in reading
     * mode neither turn the page nor open the navigation bar. dismissSelectionMenu and
     * showTextMessage reset it.
     */
    private boolean navigating;
    /**
     * Makes sure the presenter's selection listener is started once. resetReaderUi clears it so
     * the next startSelectionListening call starts the listener again.
     */
    private boolean selectionListening = false;
    /**
     * Null until applyReadingTheme first runs. reapplyTheme, applyBookmarkIconTint and
     * setLoadingBackground check for that case.
     */
    private ReaderTheme readerTheme;
    private ReaderPresenterFactory presenterFactory;
    private FloatingAddAnnotation floatingAnnotationMenu;
    /**
     * Read once in onCreateView. It picks the layout, turns off the loading refresh when the
     * transition completes, and makes getNavigationPresenter report reading mode in place of edit
     * mode.
     */
    private boolean accessibilityMode = false;
    private ReaderViewActivity activity;

    @BindDimen(R.dimen.dimen_navigation_bar_reader_height)
    int navigationHeight;
    /**
     * Target translations for the bookmark ribbon. toggleBookmark compares the current
     * translationY with the show value exactly, so the ribbon counts as shown only once it sits
     * precisely at that offset.
     */
    @BindDimen(R.dimen.dimen_readium_bookmark_image_translation_hide)
    int bookmarkTranslationHide;
    @BindDimen(R.dimen.dimen_readium_bookmark_image_translation_show)
    int bookmarkTranslationShow;
    /**
     * When this resource flag is false, handleSelectedText never fills the widget and only hides
     * it if it is visible.
     */
    @BindBool(R.bool.showWidgetText)
    boolean showWidgetText;
    @BindString(R.string.STRING_READER_LABEL_COUNT_PROGRESS)
    String mEpubProgressLabel;
    @BindString(R.string.STRING_READER_LABEL_LEFT_PROGRESS)
    String mPdfProgressLabel;
    /**
     * Its current state, starting_set or ending_set, is one of the inputs getNavigationPresenter
     * uses to tell reading mode from edit mode.
     */
    @BindView(R.id.motion_container_reader)
    MotionLayout mMotionToggle;
    @BindView(R.id.readium_bookmark)
    AppCompatImageView mReadiumBookmark;
    @BindView(R.id.cover_image)
    ImageViewLoading mImageViewLoading;
    @BindView(R.id.reader_tts_item)
    ReaderTTSItemView mReaderTTSItemView;
    @BindView(R.id.toolbar_shadow)
    View toolbarShadow;
    @BindView(R.id.container_reader_loading_view)
    ConstraintLayout container_reader_loading_view;
    @BindView(R.id.clProgressInfo)
    ConstraintLayout clProgressInfo;
    @BindView(R.id.container_reader_page_progress)
    TextView mContainerReaderPageProgress;
    @BindView(R.id.container_reader_page_info)
    TextView mContainerReaderPageInfo;
    @BindView(R.id.nav_bar)
    NavigationBarView mNavigationBarView;
    @BindView(R.id.container_reader_item)
    FrameLayout mContainerFrameLayout;
    @BindView(R.id.widget_selected_word)
    WidgetSelectedTextView mWidgetSelectedText;
    @BindView(R.id.viewDivider)
    View viewDivider;

    /**
     * Reapplies only the bookmark tint, toolbar, status bar and back-arrow colors, not the full
     * applyReaderTheme. It does nothing until a theme has arrived.
     */
    public void reapplyTheme() {
        if (readerTheme != null)
            applyThemeColors(readerTheme);
    }

    public static ContainerReaderFragment newInstance() {
        return new ContainerReaderFragment();
    }

    /**
     * Clears the selection, then lowers firstLoad so a later pauseTts calls finishLoading directly
     * without the delay.
     */
    @Override
    public void refreshView() {
        clearSelection();
        firstLoad = false;
        readerPresenter.updateProgress();
    }

    @Override
    public void onViewReady() {
        readerPresenter.onPageChanged();
    }

    @Override
    public void pauseTts() {
        if (firstLoad) {
            firstLoad = false;
            // The thread only sleeps and then posts finishLoading back to the UI thread, so the
            // loading cover is removed 500 ms later and the UI thread is not blocked meanwhile.
            new Thread(this::delayedStart).start();

        } else {
            finishLoading();
        }
        // When the TTS panel is on screen it also advances through onNext, which acts only if the
        // factory reports TTS as enabled.
        if (mReaderTTSItemView.isShown()) {
            onNext();
        }
    }

    private void delayedStart() {
        SystemClock.sleep(500);
        runOnUiThread(this::finishLoading);
    }

    @Override
    public void resumeTts() {
        ((ReaderViewActivity) activity).finishWithResult();
    }

    /**
     * Steps run in a required order: ButterKnife binds the views before any is used, and the
     * presenter is created and attached before the floating menus read its content view.
     * readerHost and activity must already be set by onAttach.
     */
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {

        // Accessibility is sampled only at view creation. A change made later takes effect when
        // the view is next created.
        accessibilityMode = AppUtils.isAccessibilityEnabled(requireActivity());
        rootView = inflater.inflate(accessibilityMode ? R.layout.fragment_container_reader_accessibility
                : R.layout.fragment_container_reader, container, false);

        ButterKnife.bind(this, rootView);

        setHasOptionsMenu(true);

        // Phones are locked to portrait here, and prepareLoadingView unlocks them when the loading
        // cover goes away. Tablets are left alone both times.
        if (!AppUtils.isTablet(getContext())) {
            requireActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        presenterFactory = new ReaderPresenterFactory();
        gestureListener = new GestureListenerImpl(this);

        mReaderTTSItemView.setContainerTTSPlayerView(this);

        // The presenter type depends on the book format reported by the host's reader controller.
        readerPresenter = presenterFactory.create(readerHost.getReaderController().getBookFormat());
        readerPresenter.attach(readerHost, this);
        mContainerFrameLayout.addView(readerPresenter.getItemView());

        // Gestures on the content go to gestureListener, which also keeps the last event that
        // getLastTouchEvent returns.
        readerPresenter.setGestureDetector(new GestureDetector(activity, gestureListener));

        NavigationBarPresenter itemPresenter = new NavigationBarPresenter(this, readerHost);

        mNavigationBarView.setNavigationBarPresenter(itemPresenter);
        floatingSelectedMenu = new FloatingMenuSelectedText(activity, readerPresenter.getContentView());
        floatingAnnotationMenu = new FloatingAddAnnotation(activity, readerPresenter.getContentView());

        mWidgetSelectedText.setReadiumView(this);

        // When the collapsed state (starting_set) is reached outside accessibility mode, the
        // loading cover and toolbar background are checked again. When ending_set is reached, the
        // toolbar shadow appears. In accessibility mode, reaching starting_set does nothing here.
        mMotionToggle.setTransitionListener(new TransitionAdapter() {
            @Override
            public void onTransitionCompleted(MotionLayout motionLayout, int state) {
                super.onTransitionCompleted(motionLayout, state);

                if (!accessibilityMode && state == R.id.starting_set) {
                    refreshLoadingState();
                } else {

                    if (state == R.id.ending_set) {
                        toolbarShadow.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        mNavigationBarView.setListenerDialogs(this);

        return rootView;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the bookmark item is handled. Returning false for any other item leaves it for
        // other handlers.
        if (item.getItemId() == R.id.ic_menu_bookmark) {
            AnalyticsTracker.getInstance().trackEvent("READER_INSERT_BOOKMARK_FROM_PAGE");
            toggleBookmark();
            return true;
        }
        return false;
    }

    /**
     * The long press is consumed in every mode except reading. In reading mode it returns false
     * and the event passes on.
     */
    @OnLongClick(R.id.container_reader_item)
    boolean onLongClick(View view) {
        return getNavigationPresenter() != ReaderViewMode.VIEW_MODE_READING;
    }

    /**
     * Any translationY other than exactly the show value, such as hidden or mid-animation, takes
     * the show branch. Both branches first move to 0 over 200 ms. Hiding then slides to the hide
     * offset, refreshes the page and switches the icon. Showing makes the ribbon visible, slides
     * it to the show offset, clears the selection state and switches to the dark icon.
     */
    private void toggleBookmark() {
        if (mReadiumBookmark.getTranslationY() == bookmarkTranslationShow) {
            mReadiumBookmark.animate().translationY(0).setDuration(200).withEndAction(this::hideBookmarkAnimated).start();
        } else {
            mReadiumBookmark.animate().translationY(0).setDuration(200).withStartAction(this::showBookmarkView).withEndAction(this::showBookmarkSliding).start();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.readium_bookmark, menu);
        // Icon updates skip their work while this item is still null, that is, before the menu has
        // been created.
        bookmarkMenuItem = menu.findItem(R.id.ic_menu_bookmark);
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        reserveSpace();
    }

    /**
     * Called on each configuration change. It reloads the presenter's layout first and then
     * recomputes pagination.
     */
    public void reserveSpace() {
        readerPresenter.reloadLayout();
        readerPresenter.refreshPagination();
    }


    @Override
    public void showBookmarks(List<ReadingSegment> bookmarks) {
        // A null list is ignored completely. Otherwise the TTS button is hidden and the segments
        // are passed to the TTS presenter before anything else.
        if (bookmarks == null)
            return;

        setTtsVisible(false);
        mReaderTTSItemView.getPresenter().setSegments(bookmarks);

        // This check comes after the segments have already reached the TTS presenter, so they are
        // set even when there is no frame to describe.
        if (mContainerFrameLayout == null)
            return;

        // Builds the frame's accessibility description from the visible segments, each preceded by
        // a space. Visible "A" and "B" with a hidden "C" give " A B". An empty list gives "".
        String multipageEpub = "";
        for (ReadingSegment item : bookmarks) {
            if (item.isVisible()) {
                multipageEpub = multipageEpub.concat(" ").concat(item.getText());
            }
        }
        mContainerFrameLayout.setContentDescription(multipageEpub);
    }

    public void message(String message) {
        mImageViewLoading.setMessage(message);
    }

    @Override
    public void toggleSystemUi() {

        // A tap in reading mode, with no menu being placed and the TTS panel hidden, turns to the
        // next page and sets the cover to slide out by plus its width. Otherwise the tap closes
        // the TTS panel, or opens the navigation bar when no menu is being placed.
        if ((getNavigationPresenter() == ReaderViewMode.VIEW_MODE_READING) &&
                !navigating && !mReaderTTSItemView.isShown()) {
            readerPresenter.nextPage();
            loadingOffsetX = mImageViewLoading.getWidth();
        } else if (mReaderTTSItemView.isShown()) {
            mReaderTTSItemView.hide();
        } else if (!navigating) {
            showNavigationBar();
        }
    }

    public void startSelectionListening(Boolean showSelectedText) {
        // The text is requested on every call, but the selection listener is started only once
        // until resetReaderUi clears the flag.
        readerPresenter.getSelectedText(text -> handleSelectedText(showSelectedText, text));

        if (!selectionListening) {
            selectionListening = true;
            readerPresenter.startSelectionListener();
        }
    }

    private void handleSelectedText(Boolean showSelectedText, String text) {
        selectedText = text;

        // Empty text, or the widget being turned off by resource, sends the call to the else
        // branch, which hides the widget only if it is visible.
        if (AppUtils.isNotEmpty(text) && showWidgetText) {
            mWidgetSelectedText.setSelectedText(text, readerTheme);

            // The caller's flag chooses between the expanded and collapsed widget.
            if (showSelectedText)
                mWidgetSelectedText.showExpanded();
            else
                mWidgetSelectedText.showCollapsed();

            if (!text.equalsIgnoreCase(lastSelectedText)) {
                lastSelectedText = text;
            }
        } else {
            if (mWidgetSelectedText.getVisibility() == View.VISIBLE) {
                mWidgetSelectedText.hide();
            }
        }
    }

    /**
     * Undoes the portrait lock from onCreateView on phones. The remaining steps run only in
     * loading mode: the toolbar background is cleared and a single slide-out of the cover is
     * posted.
     */
    public void prepareLoadingView() {
        if (!AppUtils.isTablet(getContext())) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }

        if (getNavigationPresenter() == ReaderViewMode.VIEW_MODE_LOADING) {
            mMotionToggle.post(this::clearToolbarBackground);
            if (!loadingAnimating) {
                loadingAnimating = true;
                mImageViewLoading.post(this::animateLoadingOut);
            }
        }
    }

    @Override
    public ContainerReaderView.TtsCallbacks getTtsCallbacks() {
        return this;
    }

    @Override
    public ContainerReaderView.SelectedTextCallbacks getSelectedTextCallbacks() {
        return this;
    }

    @Override
    public void showSearchUnavailable() {
        showError(getString(R.string.READER_SEARCH_NOT_AVAILABLE));
    }

    @Override
    public void showSearchError() {
        showError(getString(R.string.READER_SEARCH_STREAMING_NOT_AVAILABLE));
    }

    @Override
    public void setBookmarkVisible(boolean visible) {
        // Passing false does nothing. Only true refreshes the navigation bar.
        if (visible) {
            runOnUiThread(this::resetNavigationBar);
        }
    }

    @Override
    public void showBookmark() {
        runOnUiThread(this::showBookmarkWithAnimation);
    }

    @Override
    public void hideBookmark() {
        runOnUiThread(this::hideBookmarkSlidingUp);
    }

    @Override
    public void showNavigationBar() {
        // Ignored while the loading cover is up, and the early return leaves ignoreNextNavigation
        // set.
        if (!isNotLoading()) return;

        if (ignoreNextNavigation) {
            ignoreNextNavigation = false;
            return;
        }

        // In edit or annotation mode the action bar is hidden and the UI is reset, which closes
        // the menus. In reading mode enterReadingMode moves the MotionLayout to its end state.
        // Each call therefore switches between the two.
        if (getNavigationPresenter() == ReaderViewMode.VIEW_MODE_EDIT
                || getNavigationPresenter() == ReaderViewMode.VIEW_MODE_ANNOTATION) {

            activity.hideActionBar();
            resetReaderState();

        } else if (getNavigationPresenter() == ReaderViewMode.VIEW_MODE_READING) {

            enterReadingMode();
        }
    }

    private boolean isNotLoading() {
        return (getNavigationPresenter() != ReaderViewMode.VIEW_MODE_LOADING);
    }

    @Override
    public void dismissSelection() {
        runOnUiThread(this::dismissSelectionMenuIfShowing);
    }

    /**
     * The check keeps dismissSelectionMenu, and its reset of navigating, from running when no
     * selection menu is showing.
     */
    private void dismissSelectionMenuIfShowing() {
        if (floatingSelectedMenu.isShowing())
            dismissSelectionMenu();
    }

    /**
     * Transitioning to the start state makes the transition listener refresh the loading cover and
     * toolbar background once it completes.
     */
    public void hideToolbarShadow() {
        toolbarShadow.setVisibility(View.GONE);
        mMotionToggle.post(this::animateToolbarEnd);
    }

    @Override
    public void clearSelection() {
        // Does nothing while loading. Otherwise the action bar, UI reset and presenter release run
        // on the UI thread.
        if (getNavigationPresenter() != ReaderViewMode.VIEW_MODE_LOADING) {
            runOnUiThread(this::finishReaderSetup);
        }
    }

    @Override
    public void onLoadFinished() {
        runOnUiThread(this::notifyLoadFinished);
    }

    /**
     * The action bar is kept in accessibility mode. The host is then asked to close its reader if
     * it is active.
     */
    private void notifyLoadFinished() {
        if (!accessibilityMode) {
            activity.hideActionBar();
        }
        readerHost.closeReaderIfActive();
    }

    @Override
    public void onScrollStart() {
        readerPresenter.onScrollStart();
    }

    @Override
    public void updateSelectionRange(int readerMode, int totalProgress, int currentProgress) {
        // The arguments are passed in a different order: readerMode becomes the offset and
        // currentProgress the percentage shown in updatePageProgress.
        runOnUiThread(() -> updatePageProgress(totalProgress, readerMode, currentProgress));
    }

    @Override
    public void showTextMessage(String text, String message) {
        navigating = false;
        // An empty message falls back to the most recently selected text. readerTheme must already
        // be set here because its color scheme is read without a check.
        floatingAnnotationMenu.show(text, message.equals("") ? selectedText : message, readerTheme.getColorScheme());
        activity.enterImmersiveMode();
        activity.hideActionBar();
    }

    private void onReaderIdle() {
    }

    /**
     * True only in accessibility mode once the loading cover is down.
     */
    public boolean isAccessibilityLoaded() {
        return accessibilityMode && getNavigationPresenter() != ReaderViewMode.VIEW_MODE_LOADING;
    }

    /**
     * Runs on the UI thread through clearSelection. The UI reset is itself posted again through
     * runOnUiThread before the presenter is released.
     */
    private void finishReaderSetup() {
        if (!accessibilityMode) {
            activity.hideActionBar();
        }
        resetReaderState();
        onReaderIdle();
        readerPresenter.release();
    }

    public void resetReaderState() {
        runOnUiThread(this::resetReaderUi);
    }

    @Override
    public void showSettingsError() {
        showError(getString(R.string.ERROR_TEXT_SETTINGS_NOT_AVAILABLE));
    }

    @Override
    public void showScreenSettingsError() {
        showError(getString(R.string.ERROR_SCREEN_SETTINGS_NOT_AVAILABLE));
    }

    @Override
    public void showTtsError() {
        showError(getString(R.string.ERROR_TTS_NOT_AVAILABLE));
    }

    @Override
    public void showBookTitle(String title) {
        readerPresenter.setBookTitle(title);
    }

    @Override
    public void showNavigationItem(NavigationItem item, String path) {
        readerPresenter.showNavigationItem(item, path);
    }

    public void openAnnotation(ReaderHighlight annotation) {
        clearSelection();
        readerPresenter.openAnnotation(annotation);
    }

    public void startSelectionAt(int x, int y) {
        // navigating is set at once on the calling thread, while the menu is shown later on the UI
        // thread, so taps in between are already blocked.
        runOnUiThread(() -> showSelectionMenuAt(x, y));
        navigating = true;
    }

    @Override
    public void showFootnote(String message) {
        // The message is only stored on the host as an open error and logged. Nothing is shown to
        // the user.
        readerHost.saveOpenError(message);
        AppLogger.logEvent("ShowErrorReaderLoading", message);
    }


    @Override
    public void setTocItems(List<NavigationSection> rsOpfItemTocList) {
        readerPresenter.setAnnotations(rsOpfItemTocList);
    }

    @Override
    public void onSelectionCleared() {
        mWidgetSelectedText.onSelectionCleared();
    }

    @Override
    public void onNext() {
        // Does nothing unless the factory reports TTS as enabled.
        if (presenterFactory.isTtsEnabled()) {
            readerPresenter.onNext();
        }
    }

    @Override
    public void openHighlight(String href, NavigationItem type, String id) {
        readerPresenter.openHighlight(href, type);
    }

    @Override
    public void goToPage(String title, int position) {
        clearSelection();
        readerPresenter.highlightText(title, position);
    }

    @Override
    public void pause() {
        readerPresenter.onPauseReading();
    }

    @Override
    public void play() {
        readerPresenter.syncState();
    }

    @Override
    public void onSelectionEnd(SelectedTextDefinition selectedTextDefinition) {
        mWidgetSelectedText.onSelectionEnd(selectedTextDefinition);
    }

    @Override
    public void setTtsVisible(boolean visible) {
        mNavigationBarView.setTtsVisible(visible);
    }

    @Override
    public void setTtsActive(boolean active) {
        // Passing false does nothing. Only true restarts the presenter and resets the navigation
        // bar.
        if (active) {
            runOnUiThread(this::resetNavigationState);
        }
    }

    @Override
    public void setTtsMuted(boolean muted) {
        runOnUiThread(() -> applyMediaPlaying(muted));
    }

    @Override
    public void setNavigationState(FontTheme fontTheme) {
        runOnUiThread(() -> showTtsParagraph(fontTheme));
    }

    @Override
    public void setFontScale(double scale) {
        readerPresenter.setFontScale(scale);
    }

    @Override
    public void restorePagePosition(NavigationItem type, int readerMode, int currentProgress) {
        // The flag makes the next showNavigationBar call a no-op. readerMode and currentProgress
        // are passed as the menu's x and y.
        ignoreNextNavigation = true;
        runOnUiThread(() -> showAnnotationMenuAt(type, readerMode, currentProgress));
        navigating = true;
    }

    @Override
    public void hideLoading() {
        // Mirror of toggleSystemUi: in reading mode it goes to the previous page and sets the
        // cover to slide out by minus its width.
        if (getNavigationPresenter() == ReaderViewMode.VIEW_MODE_READING && !navigating && !mReaderTTSItemView.isShown()) {
            readerPresenter.previousPage();
            loadingOffsetX = -mImageViewLoading.getWidth();
        } else if (mReaderTTSItemView.isShown()) {
            mReaderTTSItemView.hide();
        } else if (!navigating) {
            showNavigationBar();
        }
    }

    /**
     * Brings the screen back to plain reading: the toolbar returns to its start state, the
     * selection menu, widget and navigation menus close, the presenter's menus and bars are shown,
     * and the cover state is refreshed.
     */
    private void resetReaderUi() {
        hideToolbarShadow();
        dismissSelectionMenu();
        mWidgetSelectedText.hide();
        mNavigationBarView.hideMenus();
        readerPresenter.showReaderMenu();
        readerPresenter.showBars();
        refreshLoadingState();
        selectionListening = false;
    }

    @Override
    public void setProgress(double progress) {
        // The selection is cleared before the value is passed on as brightness.
        clearSelection();
        readerPresenter.setBrightness(progress);
    }

    @Override
    public void showSearchResults(List<TextFound> chapters) {
        // Results that arrive before any requestAnnotations call are dropped.
        if (annotationsCallback != null)
            annotationsCallback.invoke(chapters);
    }

    @Override
    public void showEpubContent(String errorMessage) {
        Snackbar snackbar = Snackbar.make(rootView, errorMessage, Snackbar.LENGTH_LONG);

        // When the long snackbar is dismissed, for whatever reason, the loading cover and toolbar
        // background are checked again.
        snackbar.addCallback(new Snackbar.Callback() {
            @Override
            public void onDismissed(Snackbar snackbar, int event) {
                refreshLoadingState();
            }

            @Override
            public void onShown(Snackbar snackbar) {
            }
        });
        snackbar.show();
    }

    @Override
    public void showPdfContent(String sourceLanguage) {
        // A null or empty language falls back to the device locale's language.
        if (sourceLanguage == null || sourceLanguage.isEmpty()) {
            sourceLanguage = Locale.getDefault().getLanguage();
        }

        // TTS receives the full tag, while the widget receives only the first two characters. For
        // example, "en-US" goes to TTS unchanged and the widget gets "en". A value such as "es"
        // reaches both as is.
        mReaderTTSItemView.getPresenter().setLanguage(AppUtils.toLocale(sourceLanguage));
        if (sourceLanguage.length() > 2) {
            sourceLanguage = sourceLanguage.substring(0, 2);
        }
        mWidgetSelectedText.setLanguage(sourceLanguage);
    }

    @Override
    public void setPageNumber(int progress) {
        runOnUiThread(() -> setLoadingProgress(progress));
    }

    @Override
    public void onSelectedWordResult(SelectedTextResult result) {
        mWidgetSelectedText.onSelectedWordResult(result);
    }

    @Override
    public void reload() {
        runOnUiThread(this::showTtsPlayer);
    }

    @Override
    public void finishReading() {
        readerPresenter.reset();
        // The selection is cleared only when updatePageProgress last computed page 0.
        if (currentPage == 0) {
            clearSelection();
        }
    }

    @Override
    public void onDictionaryClosed() {
        mWidgetSelectedText.onDictionaryClosed();
    }

    @Override
    public void showToast(String toastMessage) {
        resetReaderState();
        // When there is no network connection, the caller's text is replaced by the no-connection
        // string. The UI is reset first in either case.
        showMessage(!NetworkUtils.isConnected() ? App.getStringResource(R.string.STRING_WIDGET_READER_MESSAGE_NO_INTERNET_CONNECTION) : toastMessage, Snackbar.LENGTH_LONG);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resume only runs after onPause has paused the presenter, so the first onResume does not resume
        // anything.
        if (resumed) {
            // The flag is cleared before resuming, so a second onResume without an onPause in
            // between resumes nothing.
            resumed = false;
            readerPresenter.resume();
            mReaderTTSItemView.resume();
        }
    }

    public void showDictionary(String query, String startPoint) {
        readerPresenter.jumpTo(query, startPoint);
    }

    @Override
    public void onDestroy() {
        // Clearing the flag leaves no resume pending. The presenter and the TTS presenter are
        // released before the framework's own teardown.
        resumed = false;
        readerPresenter.destroy();
        mReaderTTSItemView.getPresenter().release();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Set after the presenter is paused through super, so the matching onResume knows it has
        // something to resume.
        resumed = true;
        readerPresenter.pause();
    }

    public ReaderTheme getReaderTheme() {
        return this.readerTheme;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The context must be an activity that is both a ReaderView and a ReaderViewActivity. Any
        // other context throws ClassCastException here.
        this.readerHost = (ReaderView) context;
        this.activity = (ReaderViewActivity) context;
    }

    @Override
    public void hideControls() {
        toggleBookmark();
    }

    @Override
    public void onHiddenChanged(boolean accessibility) {

        // The framework calls this with true when the fragment is hidden. Every call is ignored
        // while loading.
        if (!isNotLoading()) return;

        if (accessibility) {
            hideToolbarShadow();
        } else {
            // When the fragment becomes visible, host panels are closed, the load-finished steps
            // run, the title and theme colors are restored if an action bar exists, and immersive
            // mode starts again.
            readerHost.dismissPanels();
            onLoadFinished();
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setTitle(readerHost.getReaderController().getTitle());
                applyThemeColors(readerTheme);
            }
            activity.enterImmersiveMode();
        }

    }

    @Override
    public void goToLocator(String id, String path) {
        readerPresenter.navigateTo(id, path);
    }

    public void requestAnnotations(String query, Function1<? super List<TextFound>, Unit> callback) {
        // The callback is stored before the search starts, so results delivered through
        // showSearchResults find it.
        annotationsCallback = callback;
        readerPresenter.search(query);
    }

    @Override
    public ContainerItemView getItemPresenter() {
        return readerPresenter;
    }

    @Override
    public ReaderTtsPresenter getTtsPresenter() {
        return readerHost.getReaderController().getTtsPresenter();
    }

    @Override
    public void applyAnnotation(ReadingPosition currentHighlight, boolean floatingMenuOnTop) {
        // x is the highlight's left edge and y its top, computed as bottom minus height, both
        // converted from dp to px. For example, bottom 120 and height 20 give dpToPx(100).
        int x = (int) AppUtils.dpToPx(currentHighlight.getX());
        int y = (int) AppUtils.dpToPx(currentHighlight.getBottom() - currentHighlight.getHeight());

        runOnUiThread(() -> applySelectionRange(x, y, floatingMenuOnTop));
    }

    @Override
    public void applyReadingTheme(ReaderTheme readerTheme) {
        // The field is set first so that the helpers called below, which read readerTheme, see the
        // new theme.
        this.readerTheme = readerTheme;
        readerPresenter.setReadingTheme(readerTheme);
        applyReaderTheme(readerTheme);
    }

    @Override
    public void onSelectionStart(SelectedTextDefinition selectedTextDefinition) {
        mWidgetSelectedText.onSelectionStart(selectedTextDefinition);
    }

    @Override
    public MotionEvent getLastTouchEvent() {
        return gestureListener.getLastEvent();
    }

    @Override
    public void onNextSentence() {
        // Only the navigation bar's tools are hidden, and only when TTS is enabled.
        if (presenterFactory.isTtsEnabled())
            runOnUiThread(this::hideNavigationTools);
    }

    @Override
    public void onCopy() {
        mWidgetSelectedText.onCopy();
    }

    @Override
    public void onClose() {
        readerPresenter.onResumeReading();
    }

    @Override
    public void onDismiss() {
        readerPresenter.clearHighlight();
    }

    /**
     * Skipped once the fragment is detached, because getContext then returns null.
     */
    private void setToggleBackgroundTransparent() {
        if (getContext() != null) {
            mMotionToggle.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    /**
     * Pairs with a shown ribbon. updateBookmarkIcon pairs with a hidden one. Both skip while the
     * menu item is missing.
     */
    private void updateBookmarkMenuIconDark() {
        if (bookmarkMenuItem != null) {
            runOnUiThread(this::applyInactiveBookmarkIcon);
        }
    }

    private void updateBookmarkIcon() {
        if (bookmarkMenuItem != null) {
            runOnUiThread(this::applyActiveBookmarkIcon);
        }
    }

    /**
     * A duration of 0 moves the ribbon straight to the show offset, with visibility turned on as
     * the move starts.
     */
    private void showBookmarkWithAnimation() {
        mReadiumBookmark.animate()
                .translationY(bookmarkTranslationShow)
                .setDuration(0)
                .withStartAction(this::makeBookmarkVisible)
                .start();

        updateBookmarkMenuIconDark();

    }

    private void makeBookmarkVisible() {
        mReadiumBookmark.setVisibility(View.VISIBLE);
    }

    /**
     * The presenter's page is refreshed at once, without waiting for the 200 ms slide to finish.
     */
    private void hideBookmarkAnimated() {
        mReadiumBookmark.animate()
                .translationY(bookmarkTranslationHide)
                .setDuration(200)
                .withEndAction(this::hideBookmarkView)
                .start();

        readerPresenter.refreshPage();
        updateBookmarkIcon();
    }

    private void hideBookmarkImmediate() {
        mReadiumBookmark.setVisibility(View.INVISIBLE);
    }

    /**
     * Moves the ribbon up by its own height with no visible animation and then hides it.
     */
    private void hideBookmarkSlidingUp() {

        mReadiumBookmark.animate()
                .translationY(-mReadiumBookmark.getHeight())
                .setDuration(0)
                .withEndAction(this::hideBookmarkImmediate)
                .start();

        updateBookmarkIcon();
    }

    private void animateToolbarEnd() {
        mMotionToggle.transitionToStart();
    }

    private void clearToolbarBackground() {
        mMotionToggle.setBackgroundColor(0);
    }

    private void showBookmarkView() {
        mReadiumBookmark.setVisibility(View.VISIBLE);
    }

    private void hideBookmarkView() {
        mReadiumBookmark.setVisibility(View.INVISIBLE);
    }

    private void showBookmarkSliding() {
        mReadiumBookmark.animate()
                .translationY(bookmarkTranslationShow)
                .setDuration(200)
                .start();
        readerPresenter.clearSelectionState();
        updateBookmarkMenuIconDark();
    }

    private void showTtsParagraph(FontTheme fontTheme) {
        onLoadFinished();
        mReaderTTSItemView.showWithFontTheme(fontTheme);
    }

    private void showTtsPlayer() {
        onLoadFinished();
        mReaderTTSItemView.show();
    }


    private void setLoadingBackground() {
        // Uses a fixed color when no theme has been applied. Color.parseColor throws
        // IllegalArgumentException for a color string it cannot read.
        mImageViewLoading.setBackgroundColor(Color.parseColor(readerTheme == null ? "#00FFFF" : readerTheme.getBackgroundColor()));
    }

    private void setLoadingProgress(int progress) {
        mImageViewLoading.setProgressCircleLoading(progress);
    }

    private void hideLoadingView() {
        mImageViewLoading.setVisibility(View.INVISIBLE);
    }

    /**
     * Uses the default animation duration. The end listener hides the cover, returns it to
     * translation 0 and clears both flags, so showLoading can show it in place again.
     */
    private void animateLoadingOut() {
        mImageViewLoading.animate()
                .translationX(loadingOffsetX == 0 ? -mImageViewLoading.getWidth() : loadingOffsetX)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        loadingAnimating = false;
                        loadingOffsetX = 0;
                        mImageViewLoading.setVisibility(View.INVISIBLE);
                        mImageViewLoading.setTranslationX(0);
                        super.onAnimationEnd(animation);
                    }
                }).start();
    }

    private void finishLoading() {
        // Only acts while the cover is loading. Accessibility mode then goes to the end state, and
        // otherwise the toolbar returns to its start state.
        if (getNavigationPresenter() == ReaderViewMode.VIEW_MODE_LOADING) {
            prepareLoadingView();
            onLoadFinished();
            if (accessibilityMode) {
                enterReadingMode();
            } else {
                hideToolbarShadow();
            }
        }
    }

    @Override
    public ReaderViewMode getNavigationPresenter() {
        // Cases are checked in order. Loading wins. A showing annotation menu or a visible widget
        // gives annotation mode. Otherwise starting_set gives reading mode and an expanded bar
        // gives edit mode. Accessibility mode gives reading mode, and anything else gives edit
        // mode. Example: accessibility on, ending_set, bar collapsed gives reading mode.
        if (mImageViewLoading.isLoading()) {
            return ReaderViewMode.VIEW_MODE_LOADING;
        } else if (!floatingAnnotationMenu.isShowing() && !mWidgetSelectedText.isShown()) {
            if (mMotionToggle.getCurrentState() == R.id.starting_set) {
                return ReaderViewMode.VIEW_MODE_READING;
            } else if (mNavigationBarView.isExpanded())
                return ReaderViewMode.VIEW_MODE_EDIT;
            else if (accessibilityMode) {
                return ReaderViewMode.VIEW_MODE_READING;
            }
            return ReaderViewMode.VIEW_MODE_EDIT;
        }
        return ReaderViewMode.VIEW_MODE_ANNOTATION;
    }

    private void refreshLoadingState() {
        // In edit mode neither branch runs. The mode is worked out again on each comparison, so
        // the views may change between checks.
        if ((getNavigationPresenter() == ReaderViewMode.VIEW_MODE_READING) || getNavigationPresenter() == ReaderViewMode.VIEW_MODE_ANNOTATION) {
            mImageViewLoading.post(this::hideLoadingView);
            mMotionToggle.post(this::setToggleBackgroundTransparent);
        } else if (getNavigationPresenter() == ReaderViewMode.VIEW_MODE_LOADING) {
            mImageViewLoading.post(this::setLoadingBackground);
        }
    }

    private void enterReadingMode() {
        runOnUiThread(this::showReadingMode);
    }

    private void showReadingMode() {
        // The toolbar gets a solid background before both floating menus close and the
        // MotionLayout moves to its end state.
        mMotionToggle.setBackgroundColor(ContextCompat.getColor(activity, R.color.color_02));

        if (floatingSelectedMenu.isShowing()) {
            floatingSelectedMenu.dismiss();
        }

        if (floatingAnnotationMenu.isShowing())
            floatingAnnotationMenu.dismiss();

        mMotionToggle.transitionToEnd();
        activity.hideSystemUiAndActionBar();
    }

    private void updatePageProgress(int total, int offset, int progress) {
        // Example: total 100 and offset 40 give page 59 when the factory is one-based and 60
        // otherwise. The percentage is shown as "40 %" when progress is 40.
        this.currentPage = total - (presenterFactory.isOneBased() ? offset + 1 : offset);

        mContainerReaderPageProgress.setText(String.valueOf(progress).concat(" %"));
        mContainerReaderPageInfo.setText(readerPresenter.getPageInfo(currentPage));
        mNavigationBarView.setNavigationProgress(progress);
    }

    private void hideNavigationTools() {
        mNavigationBarView.hideTools();
    }

    private void dismissSelectionMenu() {
        navigating = false;
        floatingSelectedMenu.hideMenu();
    }

    private void applyProgressBackground(ReaderTheme theme) {
        clProgressInfo.setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
    }

    private void applySelectionRange(int x, int y, boolean floatingMenuOnTop) {
        readerHost.onTextSelectionChanged(x, y, floatingMenuOnTop);
    }

    private void showSelectionMenuAt(int x, int y) {
        floatingSelectedMenu.showAt(x, y);
    }

    private void showAnnotationMenuAt(NavigationItem type, int x, int y) {
        floatingSelectedMenu.showForItem(type, x, y);
    }

    private void applyBookmarkTint(ReaderTheme readerTheme) {
        if (bookmarkMenuItem != null && bookmarkMenuItem.getIcon() != null) {
            // SRC_IN replaces the icon's colors with the theme's icon color and keeps the icon's
            // alpha shape.
            bookmarkMenuItem.getIcon().setColorFilter(Color.parseColor(readerTheme.getIconColor()), PorterDuff.Mode.SRC_IN);
        }
    }

    private void applyInactiveBookmarkIcon() {
        bookmarkMenuItem.setIcon(R.drawable.i_bookmark_black_header_24);
        applyBookmarkIconTint(readerTheme);
    }

    private void applyActiveBookmarkIcon() {
        bookmarkMenuItem.setIcon(R.drawable.i_bookmark_header_24);
        applyBookmarkIconTint(readerTheme);
    }

    /**
     * Unlike applyBookmarkIconTint, these calls parse the theme's colors directly, so the theme
     * must not be null.
     */
    private void applyThemeColors(ReaderTheme readerTheme) {
        applyBookmarkIconTint(readerTheme);
        setToolbarBackgroundColor(Color.parseColor(readerTheme.getBackgroundColor()));
        setStatusBarColor(Color.parseColor(readerTheme.getStatusBarColor()));
        setToolbarIconColor(Color.parseColor(readerTheme.getAccentColor()));
    }

    private void applyReaderTheme(ReaderTheme readerTheme) {
        mWidgetSelectedText.setReaderTheme(readerTheme);
        mNavigationBarView.setReaderTheme(readerTheme);

        applyThemeColors(readerTheme);
        // Color changes to the progress panel and text views are posted to each view's own queue
        // instead of being applied in this call.
        clProgressInfo.post(() -> applyProgressBackground(readerTheme));

        mContainerReaderPageInfo.post(() -> applyPageInfoTextColor(readerTheme));
        mContainerReaderPageProgress.post(() -> applyPageProgressTextColor(readerTheme));

        mReadiumBookmark.setColorFilter(Color.parseColor(readerTheme.getAccentColor()));
        viewDivider.setBackgroundColor(Color.parseColor(readerTheme.getColorScheme().getDividerColor()));
        toolbarShadow.setBackgroundColor(Color.parseColor(readerTheme.getColorScheme().getDividerColor()));
    }

    private void applyMediaPlaying(boolean mediaPlaying) {
        mNavigationBarView.setIsMediaPlaying(mediaPlaying);
    }

    private void applyPageInfoTextColor(ReaderTheme readerTheme) {
        mContainerReaderPageInfo.setTextColor(Color.parseColor(readerTheme.getTextColor()));
    }

    private void applyBookmarkIconTint(ReaderTheme readerTheme) {
        // Skipped while no theme is set. Otherwise the tint runs on the UI thread.
        if (readerTheme != null) {
            runOnUiThread(() -> applyBookmarkTint(readerTheme));
        }
    }

    private void applyPageProgressTextColor(ReaderTheme readerTheme) {
        mContainerReaderPageProgress.setTextColor(Color.parseColor(readerTheme.getTextColor()));
    }

    @Override
    public void showMessage(String message, int duration) {
        // Anchored to the root view inflated in onCreateView.
        Snackbar.make(rootView, message, duration).show();
    }

    @Override
    public void hideNavigationBar() {
        resetReaderState();
    }

    @Override
    public void showLoading() {
        // The cover returns to translation 0 so it appears in place even if a slide left it
        // offset.
        mImageViewLoading.setTranslationX(0);
        mImageViewLoading.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBookClosed() {
        mReaderTTSItemView.getPresenter().release();
    }

    @Override
    public void setSpeed(double rate) {
        getTtsPresenter().setSpeed(rate);
    }

    /**
     * Records the position the reader was moved to, so it is the one saved on close.
     */
    public void updateLocator(String href, String progression) {
        readerHost.getReaderController().updateLocator(href, progression);
    }

    public void placeWidgetAbove(boolean above) {
        mWidgetSelectedText.placeAbove(above);
    }

    protected void setToolbarBackgroundColor(int color) {
        // Does nothing when the activity has no support action bar.
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setBackgroundDrawable(new ColorDrawable(color));
        }
    }

    protected void setStatusBarColor(int color) {
        activity.getWindow().setStatusBarColor(color);
    }

    protected void setToolbarIconColor(int color) {
        // Tints AppCompat's standard back-arrow drawable and installs it as the home indicator.
        // Both the drawable and the action bar must exist.
        Drawable upArrow = ContextCompat.getDrawable(activity, androidx.appcompat.R.drawable.abc_ic_ab_back_material);
        if (upArrow != null && activity.getSupportActionBar() != null) {
            upArrow.setColorFilter(color, PorterDuff.Mode.SRC_IN);
            activity.getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }
    }

    private void resetNavigationBar() {
        mNavigationBarView.refresh();
    }

    private void resetNavigationState() {
        // The presenter is restarted before the navigation bar is reset.
        readerPresenter.restart();
        mNavigationBarView.reset();
    }
}
