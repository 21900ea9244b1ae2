/*
 * Hosts the main sections in one container: each is added once, tagged with its Section name, and
 * afterwards only hidden or shown, so each keeps its state while another is on screen. The shared
 * state is currentSection and openedRecordId; sectionOnScreen reads the fragment tagged with
 * currentSection's name, so nothing may call it before a first section is shown, which is why
 * showRecord and openOver show the catalog first. MainPresenter gets the launch intent in
 * onCreate, later intents and every activity result, and drives the screen back through the
 * MainNavigator methods. Records, lists and collections open as secondary screens inside the
 * section shown, and back closes those before leaving.
 */
package velvitro.reader.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.Gson;

import java.util.List;

import app.catalog.views.CatalogFragment2;
import app.challenges.views.ChallengesMainFragment;
import app.challenges.views.ChallengesMainTabletFragment;
import app.core.record.model.data.Record;
import app.history.view.HistoryFragment;
import app.logout.LogoutListener;
import app.logout.LogoutPresenter;
import app.main.MainPresenter;
import app.main.fragments.BaseActivity;
import app.main.fragments.MainContainerFragment;
import app.main.fragments.SectionFragment;
import app.user.account.UserAccountFragment;
import ui.bookshelf.views.BookshelfFragment;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.logIn.model.network.response.DeviceActivation;
import velvitro.reader.logIn.view.launcher.LoginLauncher;
import velvitro.reader.logOut.view.LogOutViewFragment;
import velvitro.reader.main.view.links.UrlOpener;
import velvitro.reader.record.model.network.RegisterView;
import velvitro.reader.record.view.RecordScreen;
import velvitro.reader.utils.AppStorage;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.ShareThisAppManager;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;
import velvitro.reader_kotlin.ui.lists.views.UserListDetailFragment;
import velvitro.reader_kotlin.ui.more.views.MoreFragment;
import velvitro.reader_kotlin.ui.notification.views.NotificationFragment;

/**
 * The main screen: a toolbar, the sections (each a MainContainerFragment, shown one at a time) and the bottom menu. MainPresenter routes
 * the intents that start it (onNewIntent) and those that reach it while it runs (onNewIntentRunning).
 */
public class MainActivity extends BaseActivity implements MainNavigator {

    /**
     * isAutoLogin reads this flag from getIntent(). Because onNewIntent calls setIntent, the flag
     * always comes from the latest intent delivered.
     */
    public static final String EXTRA_AUTO_LOGIN = "bundle_auto_login";
    /**
     * showPictureDialog starts the image picker with this code, and onActivityResult matches it to
     * save the picked image.
     */
    private static final int REQUEST_PROFILE_PICTURE = 7301;

    /** The sections of the bottom menu. */
    public enum Section {
        /**
         * Each constant's name is also the fragment tag used by showSection and sectionOnScreen.
         * Its string resource is the toolbar title, and it is also the text the generic section
         * screen shows.
         */
        CATALOG(R.string.MAIN_SECTION_CATALOG),
        BOOKSHELF(R.string.MAIN_SECTION_BOOKSHELF),
        NOTIFICATIONS(R.string.MAIN_SECTION_NOTIFICATIONS),
        ACCOUNT(R.string.MAIN_SECTION_ACCOUNT),
        HISTORY(R.string.CHECKOUTS_HISTORY_TITLE),
        CHALLENGES(R.string.CHALLENGES_SECTION_TITLE),
        MORE(R.string.MAIN_SECTION_MORE);

        final int titleRes;

        Section(int titleRes) {
            this.titleRes = titleRes;
        }
    }

    private MainPresenter presenter;
    /**
     * Null until the first showSection. sectionOnScreen dereferences it, so every caller first
     * checks it or shows the catalog.
     */
    private Section currentSection;
    /**
     * Id of the record whose card is open over the current section, or null. showRecord sets it,
     * showSection clears it, and onBackPressed recomputes it from the fragment on top.
     */
    private String openedRecordId;
    private BottomNavigationView navigation;
    /**
     * Toggled by setOfflineMode.
     */
    private View offlineBanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        navigation = findViewById(R.id.main_navigation);
        offlineBanner = findViewById(R.id.main_offline);
        // Returning true marks the tapped item as selected in the bar.
        navigation.setOnNavigationItemSelectedListener(item -> {
            loadViewByMenuId(item.getItemId());
            return true;
        });

        // Created after the views are found, because navigator calls such as showMainNavigation
        // and setOfflineMode use navigation and offlineBanner.
        presenter = new MainPresenter(this);
        presenter.onNewIntent(getIntent());
        ShareThisAppManager.maybeShowRecommend(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // With setIntent, getIntent (and so isAutoLogin) reads this new intent instead of the one
        // that first started the activity.
        setIntent(intent);
        presenter.onNewIntentRunning(intent);
    }

    /** Results of screens started from here (the reader, ...) go to the presenter and the section shown. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The presenter sees every result first. The picture is saved only when the picker
        // returned a content address, so a cancelled pick does nothing.
        presenter.onActivityResultReceived(requestCode, resultCode, data);
        if (requestCode == REQUEST_PROFILE_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            saveProfilePicture(data.getData());
        }
        // Results go to the shown section by hand, since activities started by the activity report
        // back only to the activity. currentSection is checked first because sectionOnScreen
        // throws on a null section.
        if (currentSection != null && sectionOnScreen() != null) {
            sectionOnScreen().onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Checking currentSection first keeps sectionOnScreen from dereferencing a null section.
        MainContainerFragment shown = currentSection == null ? null : sectionOnScreen();
        // An open record closes first, then a secondary screen of the section. Default back
        // handling runs only when neither closes.
        if (openedRecordId != null) {
            showRecord(null);
        } else if (shown == null || !shown.closeSecondaryFragment()) {
            super.onBackPressed();
        }
        // A card under the screen that closed (a search opened over it) shows again: it is the record open
        if (shown != null) {
            // Example: back closes a search that was opened over a record card, so the card is on
            // top again and becomes the open record. With nothing on top this becomes null.
            openedRecordId = recordOnScreen();
        }
    }

    /** The record whose card shows on the section shown, if one does. */
    private String recordOnScreen() {
        // Only the fragment in secondary_frame counts. A RecordScreen gives its id from its
        // arguments (requireArguments throws if it has none), and any other fragment yields null.
        Fragment top = sectionOnScreen().getChildFragmentManager().findFragmentById(R.id.secondary_frame);
        return top instanceof RecordScreen ? top.requireArguments().getString("bundler_record_id") : null;
    }

    public Section getCurrentSection() {
        return currentSection;
    }

    public String getOpenedRecordId() {
        return openedRecordId;
    }

    /**
     * Looks up by tag the fragment that showSection added. It throws when currentSection is null,
     * and returns null if that section was never added.
     */
    public MainContainerFragment sectionOnScreen() {
        return (MainContainerFragment) getSupportFragmentManager().findFragmentByTag(currentSection.name());
    }

    /** The section's own screen; a stand-in shows its title while that screen is not in the build. */
    private MainContainerFragment createSection(Section section) {
        // Called only the first time a section is shown, since showSection reuses the tagged
        // fragment after that.
        if (section == Section.BOOKSHELF) return BookshelfFragment.newInstance();
        if (section == Section.ACCOUNT) return UserAccountFragment.newInstance();
        if (section == Section.CATALOG) return CatalogFragment2.newInstance();
        if (section == Section.HISTORY) return HistoryFragment.newInstance();
        if (section == Section.MORE) return MoreFragment.newInstance();
        if (section == Section.NOTIFICATIONS) return NotificationFragment.newInstance();
        if (section == Section.CHALLENGES) {
            // Tablet or phone layout is chosen once, when the challenges section is first created.
            return AppUtils.isTablet(this) ? ChallengesMainTabletFragment.newInstance() : ChallengesMainFragment.newInstance();
        }
        return SectionFragment.newInstance(getString(section.titleRes));
    }

    private void showSection(Section section) {
        // The record open on the section shown (and what was opened over it) closes: the section shows itself
        while (openedRecordId != null && sectionOnScreen().closeSecondaryFragment()) {
        }
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        // Every other added section is hidden, not removed, so its fragment and state survive. The
        // target is added on first use and only shown after that.
        for (Section other : Section.values()) {
            Fragment fragment = manager.findFragmentByTag(other.name());
            if (fragment != null && other != section) {
                transaction.hide(fragment);
            }
        }
        Fragment fragment = manager.findFragmentByTag(section.name());
        if (fragment == null) {
            transaction.add(R.id.main_container, createSection(section), section.name());
        } else {
            transaction.show(fragment);
        }
        // commitNow applies the change at once, so the lookup by tag below, and callers' casts
        // such as to BookshelfFragment, find the fragment immediately.
        transaction.commitNow();
        // The catalog shows the menu itself (hidden while a screen covers it); every other section has it
        if (section != Section.CATALOG) {
            showMainNavigation();
        }
        // Set only after the commit, so the closing loop above and the lookup ran against the
        // right sections. Switching sections always clears the open record.
        currentSection = section;
        openedRecordId = null;
        // Kept by the section too: it puts its stored title back when its view appears (after login, in onStart)
        sectionOnScreen().setupToolbar(getString(section.titleRes), false);
    }

    /**
     * A null id closes the section's top secondary screen and clears the open record. Any other id
     * is only recorded here; the caller adds the screen itself.
     */
    private void showRecord(String recordId) {
        if (currentSection == null) {
            // This guarantees a section exists before sectionOnScreen is used below.
            showCatalog();
        }
        if (recordId == null) {
            sectionOnScreen().closeSecondaryFragment();
        }
        openedRecordId = recordId;
        // The generic section screen shows either its title or the opened-record text, depending
        // on whether a record is open.
        if (sectionOnScreen() instanceof SectionFragment) {
            ((SectionFragment) sectionOnScreen()).showText(recordId == null
                    ? getString(currentSection.titleRes) : getString(R.string.MAIN_RECORD_OPENED, recordId));
        }
    }

    // ---- sections

    @Override
    public void showCatalog() {
        showSection(Section.CATALOG);
    }

    @Override
    public void showDownloads() {
        // Data-changing calls such as downloads, checkout and refreshLibrary all land here, and
        // each shows the bookshelf.
        showSection(Section.BOOKSHELF);
        ((BookshelfFragment) sectionOnScreen()).refresh();
    }

    @Override
    public void showNotifications() {
        showSection(Section.NOTIFICATIONS);
    }

    @Override
    public void loadMenu() {
        // The menu is inflated only once. Later calls, including refreshMenu, only adjust the
        // bar's visibility.
        if (navigation.getMenu().size() == 0) {
            navigation.inflateMenu(R.menu.main_navigation);
        }
        // A screen over the catalog keeps it hidden, whether a link opened it before login or after
        if (currentSection != Section.CATALOG || !sectionOnScreen().hasSecondaryFragment()) {
            showMainNavigation();
        }
    }

    @Override
    public void refreshMenu() {
        loadMenu();
    }

    @Override
    public void loadViewByMenuId(int menuItemId) {
        // Each menu id maps to one section. Bookshelf and history reload their data every time
        // they are chosen, even when already shown; ids not listed do nothing.
        if (menuItemId == R.id.nav_catalog) {
            showCatalog();
        } else if (menuItemId == R.id.nav_bookshelf) {
            showDownloads();
        } else if (menuItemId == R.id.nav_notifications) {
            showNotifications();
        } else if (menuItemId == R.id.nav_account) {
            showSection(Section.ACCOUNT);
        } else if (menuItemId == R.id.nav_history) {
            showSection(Section.HISTORY);
            ((HistoryFragment) sectionOnScreen()).reloadData();
        } else if (menuItemId == R.id.nav_challenges) {
            showSection(Section.CHALLENGES);
        } else if (menuItemId == R.id.nav_more) {
            showSection(Section.MORE);
        }
    }

    @Override
    public void resetNavigation() {
        showRecord(null);
    }

    @Override
    public void showMainContent() {
        // Only the first time: once any section is shown, the presenter is not asked for the
        // initial screen again.
        if (currentSection == null) {
            presenter.showInitialScreen();
        }
    }

    @Override
    public void showMainNavigation() {
        navigation.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideMainNavigation() {
        navigation.setVisibility(View.GONE);
    }

    @Override
    public void setAppBarExpanded(boolean expanded) {
        ((AppBarLayout) findViewById(R.id.main_app_bar)).setExpanded(expanded);
    }

    @Override
    public void showIntroPage() {
        showCatalog();
    }

    /** The settings live in the More section; the theme change reopens them there. */
    public void openSettings() {
        showSection(Section.MORE);
    }

    @Override
    public void showSetupPage(int page) {
        showSection(Section.ACCOUNT);
    }

    // ---- records

    @Override
    public void openRecord(String recordId, RegisterView origin) {
        showRecord(recordId);
        // showRecord runs first so a section exists and openedRecordId is set before RecordScreen
        // replaces the section's secondary screen.
        sectionOnScreen().replaceSecondaryFragment(RecordScreen.newInstance(recordId, origin), RecordScreen.TAG);
    }

    /** A link inside a screen: the last number in it is the list, collection or record it opens. */
    public void handleLink(String link, RegisterView origin) {
        // The lookahead allows no digit after the match, so this finds the last run of digits.
        // Example: "/list/42" contains /list/ and opens list 42, and "a12b345" yields 345. A link
        // without digits opens outside the app; /list/ is tested before collectionId, and any
        // other link with a digit opens as a record.
        java.util.regex.Matcher matcher = java.util.regex.Pattern.compile("(\\d+)(?!.*\\d)").matcher(link);
        if (!matcher.find()) {
            new UrlOpener(link).open();
        } else if (link.contains("/list/")) {
            openList(matcher.group());
        } else if (link.contains("collectionId")) {
            openCollection(matcher.group());
        } else {
            openRecord(matcher.group(), origin);
        }
    }

    @Override
    public void openRecordInformation(String recordId) {
        openRecord(recordId, RegisterView.RECORD_SCREEN);
    }

    @Override
    public void openList(String listId) {
        openOver(UserListDetailFragment.forList(listId));
    }

    @Override
    public void openCollection(String collectionId) {
        openOver(UserListDetailFragment.forCollection(collectionId));
    }

    /** A list or a collection opens over the section shown (the catalog when none is yet). */
    private void openOver(UserListDetailFragment screen) {
        // Unlike openRecord, this leaves openedRecordId unchanged.
        if (currentSection == null) {
            showCatalog();
        }
        sectionOnScreen().replaceSecondaryFragment(screen, UserListDetailFragment.TAG);
    }

    @Override
    public void openBook(String recordId) {
        // showDownloads commits the bookshelf first, so the cast finds a BookshelfFragment.
        showDownloads();
        ((BookshelfFragment) sectionOnScreen()).openLoanByRecordId(recordId);
    }

    @Override
    public void downloadRecord(Record record) {
        showDownloads();
    }

    @Override
    public void downloadMediaRecord(Record record) {
        showDownloads();
    }

    @Override
    public void showDownloadFile(String recordId) {
        showDownloads();
    }

    @Override
    public void refreshLibrary() {
        showDownloads();
    }

    @Override
    public void refreshOfflineContent() {
    }

    @Override
    public void showCheckoutSuccess() {
        showDownloads();
    }

    @Override
    public void showRequestHoldSuccess() {
        showMessage(getString(R.string.HISTORY_HOLD_REQUESTED));
    }

    // ---- session

    @Override
    public boolean isAutoLogin() {
        // False unless the latest intent carries the extra set to true. A null intent also gives
        // false.
        return getIntent() != null && getIntent().getBooleanExtra(EXTRA_AUTO_LOGIN, false);
    }

    @Override
    public void showLogin() {
        new LoginLauncher(this).launch();
    }

    @Override
    public void showLoggedUser() {
        hideLoading();
    }

    @Override
    public void performLogout() {
        // Uses a new LogoutPresenter each time. Success opens login, and an error message goes to
        // showMessage, which drops empty text.
        new LogoutPresenter().logOut(new LogoutListener() {
            @Override
            public void onSuccess() {
                showLogin();
            }

            @Override
            public void onError(String message) {
                showMessage(message);
            }
        });
    }

    @Override
    public void closeSession() {
        // closeSession, logoutUser, showTokenError and showDeviceUnlinked all just hand over to
        // the presenter's login path, and the messages they receive are not shown.
        presenter.openLoginScreen();
    }

    @Override
    public void logoutUser(String message) {
        presenter.openLoginScreen();
    }

    @Override
    public void showTokenError(String message) {
        presenter.openLoginScreen();
    }

    @Override
    public void showDeviceUnlinked() {
        presenter.openLoginScreen();
    }

    @Override
    public void showDevices(List<DeviceActivation> devices) {
        // The target is named by a string, so it is not checked at compile time. The device list
        // travels as Gson JSON under bundle_list_activation.
        Intent intent = new Intent().setClassName(this, "velvitro.reader.deactivateDevice.view.DeactivateActivity");
        intent.putExtra("bundle_list_activation", new Gson().toJson(devices));
        startActivity(intent);
    }

    @Override
    public void showTutors(List<PatronTutorResponse> tutors) {
        // PicturesRequestCallback keeps them; an open personal-data form lists them
        LogOutViewFragment.getInstance().showTutors();
    }

    /** The account section shows the picture kept on this device again. */
    @Override
    public void updateProfilePicture() {
        // Only an account section already added is refreshed; otherwise nothing happens.
        Fragment account = getSupportFragmentManager().findFragmentByTag(Section.ACCOUNT.name());
        if (account != null) {
            ((UserAccountFragment) account).resetUserPhoto();
        }
    }

    /** The user picks an image; onActivityResult keeps it as the profile picture and uploads it. */
    @Override
    public void showPictureDialog() {
        // ACTION_GET_CONTENT with an image type lets a picker app return one image as a content
        // address.
        startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PROFILE_PICTURE);
    }

    private void saveProfilePicture(android.net.Uri picture) {
        // try-with-resources closes both streams. Okio's file sink truncates, so the copy replaces
        // the stored self picture.
        try (java.io.InputStream in = getContentResolver().openInputStream(picture);
             okio.BufferedSink out = okio.Okio.buffer(okio.Okio.sink(AppStorage.getSelfPictureFile()))) {
            out.writeAll(okio.Okio.source(in));
        } catch (java.io.IOException e) {
            // If reading or writing fails, the message shows and the upload is skipped, so the
            // sync runs only after a full copy.
            showMessage(e.getLocalizedMessage());
            return;
        }
        presenter.syncNube();
    }

    @Override
    public void onReturnFromBackground() {
        presenter.onReturnToForeground();
    }

    // ---- state and messages

    @Override
    public void setOfflineMode(boolean offline) {
        offlineBanner.setVisibility(offline ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNoConnection() {
        // Shows the offline banner. Only setOfflineMode(false) hides it again.
        setOfflineMode(true);
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showMessage(String message) {
        // Null or empty messages are dropped, so callers can pass an exception's message without
        // checking it.
        if (message != null && !message.isEmpty()) {
            Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void navigateToScreen(String screenPath, RegisterView origin) {
        // Handled by handleLink's rule, where the last number in the path picks the list,
        // collection or record.
        handleLink(screenPath, origin);
    }

    @Override
    public void openUrl(String url) {
        new UrlOpener(url).open();
    }

    @Override
    public void openQuaneRel(velvitro.reader.domain.bookshelf.QuaneRelInfo quaneRelInfo) {
        new velvitro.reader.quanerel.view.launcher.QuanerelLauncher(this, String.valueOf(quaneRelInfo.getId())).launch();
    }
}
