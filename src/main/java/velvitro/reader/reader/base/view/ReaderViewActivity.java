/*
 * Hosts the reader screen. It reads the book path, id and streaming flag from the launching
 * intent, creates a ReaderController, adds the container reader fragment, and then opens the book
 * on an IO thread. Search, table of contents and annotations are added to the same container and
 * switched in by tag through showFragment, which hides whichever fragment currentFragment tracks.
 * Because the book opens off the main thread, showBookTitle and saveOpenError post their UI work
 * back with runOnUiThread. Leaving returns RESULT_OK, or RESULT_BOOK_ERROR with the book id after
 * a failed open.
 */
package velvitro.reader.reader.base.view;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.View;
import android.view.WindowManager;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindBool;
import butterknife.ButterKnife;

import es.velvitro.digitalbaseltd.R;

import app.data.reader.core.controller.ReaderController;
import app.data.reader.highlight.model.ReaderHighlight;
import app.main.fragments.BaseActivity;
import j.b.c.t.a.search.fragment.SearchWordFragment;

import java.io.File;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.schedulers.Schedulers;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.search.TextFound;
import velvitro.reader.main.view.codes.RequestCodes;
import velvitro.reader.reader.annotations.view.AnnotationsAndBookmarksFragment;
import velvitro.reader.reader.containerReader.view.ContainerReaderFragment;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationContent.view.NavigationContentFragment;
import velvitro.reader.reader.readium.view.ReadiumContainerItemView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.data.AnalyticsTracker;
import velvitro.reader.utils.data.AppLogger;
import velvitro.reader.utils.widgets.DialogBuilder;

public class ReaderViewActivity extends BaseActivity implements ReaderView {

    /**
     * ButterKnife.bind in onCreate fills this from a boolean resource. When it is false, onResume
     * sets FLAG_SECURE and onPause clears it, so screen capture is blocked only while the reader
     * is in the foreground.
     */
    @BindBool(R.bool.hasCaptureScreen)
    boolean hasCaptureScreen;

    private String bookId;
    private String bookPath;

    private NavigationContentFragment navigationFragment;
    private AnnotationsAndBookmarksFragment annotationsFragment;
    private ContainerReaderFragment containerFragment;
    /**
     * Fragment currently shown in reader_container. It starts as the container fragment and
     * changes only inside showFragment. onBackPressed uses it to decide between leaving and
     * returning to the book.
     */
    Fragment currentFragment;

    private boolean isStreaming;

    private ReaderController readerController;

    /**
     * Puts the system bars back into a stable layout and tears down the fragment and controller.
     * It then returns the failed book id under request_error_book so the caller can react to
     * RESULT_BOOK_ERROR.
     */
    private void finishWithError() {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        containerFragment.onDestroy();
        readerController.close();

        Intent intent = new Intent();
        intent.putExtra("request_error_book", bookId);
        setResult(RequestCodes.RESULT_BOOK_ERROR, intent);

        finish();
    }

    /**
     * With no intent or no extras, the fields keep their defaults: a null path and id, and
     * streaming false. The keys match the ones ReaderIntent writes.
     */
    private void readIntentExtras(final Intent intent) {
        if (intent != null && intent.getExtras() != null) {
            this.bookPath = intent.getExtras().getString("request_open_book_path");
            this.bookId = intent.getExtras().getString("request_open_book_id");
            this.isStreaming = intent.getExtras().getBoolean("request_open_streaming");
        }
    }

    private void applyTitle(String title) {
        containerFragment.showBookTitle(title);
    }

    /**
     * Runs on an IO thread from onPostCreate; the last argument tells the controller whether the
     * item presenter is the Readium one. Returning true only gives the Observable a value, since a
     * failure arrives as an exception.
     */
    private Boolean openBook() throws Exception {
        readerController.openBook(bookId, bookPath, getContainerFragment().getItemPresenter() instanceof ReadiumContainerItemView);
        return true;
    }

    /**
     * Deletes the local file at bookPath before finishing with the error result.
     */
    private void onErrorDialogAccepted(final DialogInterface dialog, final int which) {
        new File(bookPath).delete();
        finishWithError();
    }

    /**
     * Does nothing when the path is null or empty. The dialog cannot be cancelled, so its accept
     * button is the only way out and always leads to finishWithError.
     */
    private void showOpenBookError() {
        if (this.bookPath != null && !this.bookPath.isEmpty()) {
            DialogBuilder dialogBuilder = new DialogBuilder(this);
            dialogBuilder.setMessage(R.string.STRING_ERROR_MESSAGE_DIALOG_OPEN_BOOK);
            dialogBuilder.setCancelable(false);
            dialogBuilder.setPositiveButton(R.string.REUSABLE_KEY_ACCEPT, this::onErrorDialogAccepted);
            dialogBuilder.show();
        }
    }

    // Hides the current fragment and shows the one registered under the given tag
    private void showFragment(String tag) {
        // Flushes pending commits first so that a fragment added with commit() just before, as in
        // showSearch, can be found by its tag.
        getSupportFragmentManager().executePendingTransactions();

        // If the current fragment is not attached, the call does nothing and currentFragment stays
        // unchanged.
        if (currentFragment.isAdded()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.hide(currentFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            // Each hide and show runs immediately so that currentFragment and the options menu
            // match the new state before returning. Both steps go on the back stack, yet
            // onBackPressed below handles Back itself.
            getSupportFragmentManager().executePendingTransactions();

            currentFragment = getSupportFragmentManager().findFragmentByTag(tag);

            transaction = getSupportFragmentManager().beginTransaction();
            transaction.show(currentFragment);
            transaction.addToBackStack(null);
            transaction.commit();

            getSupportFragmentManager().executePendingTransactions();

            invalidateOptionsMenu();
        }
    }

    @Override
    public void showSearch() {
        enterImmersiveMode();
        hideActionBar();

        // A new search fragment is created and added on every call. It takes the container's
        // reader theme when one is set.
        SearchWordFragment fragment = SearchWordFragment.Companion.newInstance();

        if (containerFragment != null && containerFragment.getReaderTheme() != null) {
            fragment.setTheme(containerFragment.getReaderTheme().getTheme());
        }

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.reader_container, fragment, SearchWordFragment.class.getName());
        transaction.commit();

        showFragment(SearchWordFragment.class.getName());
    }

    @Override
    public boolean isImmersiveDisabled() {
        // Immersive mode stays off once the container reports accessibility as loaded. Before the
        // container exists this returns false.
        return containerFragment != null && containerFragment.isAccessibilityLoaded();
    }

    @Override
    public void clearReaderCaches() {
        containerFragment.reserveSpace();
    }

    public void finishWithResult() {
        containerFragment.onDestroy();

        readerController.close();
        // A streamed book is also removed through the controller, after the controller has been
        // closed.
        if (isStreaming) {
            readerController.removeStreamingBook(bookId);
        }

        setResult(Activity.RESULT_OK);
        finish();
    }

    public void resetControls() {
        containerFragment.resetReaderState();
        enterImmersiveMode();
    }

    @Override
    public void showBookTitle(String title) {
        // Null or empty titles are ignored. Any other title is posted to the UI thread, so callers
        // off the main thread can use this.
        if (title != null && !title.isEmpty()) {
            runOnUiThread(() -> applyTitle(title));
        }
    }

    @Override
    public void closeReaderIfActive() {
        // Skips dismissing when the activity is already finishing.
        if (!isFinishing()) {
            dismissPanels();
        }
    }

    public ContainerReaderView getContainerFragment() {
        return containerFragment;
    }

    @Override
    public boolean isStreamingBook() {
        return isStreaming;
    }

    @Override
    public void onDataReady() {
        readerController.loadData();
    }

    @Override
    public void goToLocator(String href, String locator) {
        // Moves the view first and then records the same href and locator as the current position;
        // restorePosition below only moves.
        containerFragment.goToLocator(href, locator);
        containerFragment.updateLocator(href, locator);
    }

    @Override
    public ReaderController getReaderController() {
        return readerController;
    }

    @Override
    public void showAnnotationsAndBookmarks() {
        // The analytics event is sent on every open, before the panel is shown.
        AnalyticsTracker.getInstance().trackEvent("EVENT_READER_OPEN_NOTES_AND_BOOKMARKS");

        // The panel is created and added once, then reused. Its theme is applied after it is
        // shown.
        if (annotationsFragment == null) {
            annotationsFragment = AnnotationsAndBookmarksFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.reader_container, annotationsFragment, AnnotationsAndBookmarksFragment.class.getName());
            transaction.commit();
        }
        showFragment(AnnotationsAndBookmarksFragment.class.getName());

        if (containerFragment != null && containerFragment.getReaderTheme() != null) {
            annotationsFragment.setTheme(containerFragment.getReaderTheme().getTheme());
        }
    }

    // Suppresses the system text selection menu
    @Override
    public void onActionModeStarted(ActionMode mode) {
        // Clearing, closing and finishing the mode before calling super leaves no system menu over
        // the selection; selection runs through the container's own widget via
        // onTextSelectionChanged.
        mode.getMenu().clear();
        mode.getMenu().close();
        mode.finish();
        super.onActionModeStarted(mode);
    }

    @Override
    public void onBackPressed() {
        // Back pressed on the book itself restores the system bar layout and exits with RESULT_OK.
        // From any other panel it switches back to the book instead of popping the back stack.
        if (currentFragment instanceof ContainerReaderFragment) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            finishWithResult();
        } else {
            showFragment(ContainerReaderFragment.class.getName());
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.reader_viewer);
        ButterKnife.bind(this);

        // When that preference is set, the screen stays on for the whole reader session.
        if (AppPreferences.getInstance().isScreenPowerOn()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        enterImmersiveMode();
        applyBackArrowIcon();
        readIntentExtras(getIntent());

        // The controller receives this view and the book id before any fragment exists; the book
        // itself opens only later, in onPostCreate.
        readerController = new ReaderController(this);
        readerController.setBookId(bookId);

        // currentFragment and containerFragment start as the same instance. commitNow attaches it
        // synchronously, so showFragment's isAdded check passes on the first panel switch.
        currentFragment = containerFragment = ContainerReaderFragment.newInstance();

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.reader_container, containerFragment, ContainerReaderFragment.class.getName());
        transaction.commitNow();
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (!hasCaptureScreen) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Opening runs on Schedulers.io with no observer. onErrorReturn turns any exception from
        // openBook into false, so it is swallowed instead of reaching subscribe.
        Observable
                .fromCallable(this::openBook)
                .onErrorReturn(throwable -> {
                    return false;
                })
                .subscribeOn(Schedulers.io())
                .subscribe();
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!hasCaptureScreen) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        }
    }

    @Override
    public void saveOpenError(String exception) {
        // Logs on the calling thread, then shows the error dialog on the UI thread.
        AppLogger.logOpenError(bookId, exception);
        runOnUiThread(this::showOpenBookError);
    }

    @Override
    public void showHighlight(ReaderHighlight highlight) {
        // Switches back to the book and clears any selection before opening the highlight in it.
        showFragment(ContainerReaderFragment.class.getName());
        dismissPanels();
        containerFragment.openAnnotation(highlight);
    }

    @Override
    public void requestAnnotations(String bookId, Function1<? super List<TextFound>, Unit> callback) {
        if (containerFragment != null) {
            containerFragment.requestAnnotations(bookId, callback);
        }
    }

    @Override
    public void restorePosition(String href, String progression) {
        showFragment(ContainerReaderFragment.class.getName());
        // Shows the loading state before the jump and, unlike goToLocator, does not call
        // updateLocator.
        containerFragment.showLoading();
        containerFragment.goToLocator(href, progression);
    }

    /**
     * resetControls enters immersive mode again, and selection starts only when isValid. For
     * widget placement, a 1920-pixel screen gives a half of 960: y = 1200 passes true, while y =
     * 960 itself passes false.
     */
    @Override
    public void onTextSelectionChanged(int x, int y, boolean isValid) {
        String msg = "onActionSelectTextModStart: " + x + " ; " + y;
        enterImmersiveMode();
        resetControls();

        if (isValid) {
            containerFragment.startSelectionAt(x, y);
        }

        // Selection in the lower half of the screen places the widget above it
        containerFragment.placeWidgetAbove(y > App.getScreenHeight() / 2);
    }

    @Override
    public void updateTitle(String title) {
        // Sets the activity title, then reapplies the reader theme if the container exists.
        super.setTitle(title);

        if (containerFragment != null) {
            containerFragment.reapplyTheme();
        }
    }

    @Override
    public void dismissPanels() {
        containerFragment.dismissSelection();
    }

    @Override
    public void clearPageState() {
        containerFragment.reload();
    }

    @Override
    public void showTableOfContents() {
        AnalyticsTracker.getInstance().trackEvent("EVENT_READER_OPEN_TOC");

        if (navigationFragment == null) {
            // Created and added only once. Its theme is set before it is shown, and its contents
            // are reloaded from the controller on every call.
            navigationFragment = NavigationContentFragment.newInstance();
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.reader_container, navigationFragment, NavigationContentFragment.class.getName());
            transaction.commit();
        }

        if (containerFragment != null && containerFragment.getReaderTheme() != null) {
            navigationFragment.setTheme(containerFragment.getReaderTheme().getTheme());
        }

        showFragment(NavigationContentFragment.class.getName());
        // Navigation state is reset before the controller's current table of contents is set, so
        // each opening starts fresh.
        navigationFragment.resetNavigation();
        navigationFragment.setTableOfContents(readerController.getTableOfContents());
    }

    @Override
    public Context getContext() {
        return this;
    }
}
