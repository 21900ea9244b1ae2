/*
 * Drives the main screen. It routes incoming intents, decides when to run the login check, and
 * after authentication starts the session login, loads pictures and builds the menu. onNewIntent
 * handles launch intents and onNewIntentRunning handles intents that arrive while the app is
 * running; both can reach handleDataUrl to open a list, collection or record. The login path runs
 * ensureSessionStarted, then startLoginFlow, then onAuthSuccess, then loginUser and
 * SessionManager.login, which calls back onLoginSuccess. The flags sessionChecked and
 * pendingLoginAction and the last action in currentAction tie these calls together. Links that
 * arrive before a session exists are stored in AppPreferences and replayed later.
 */
package app.main;

import android.content.Intent;

import es.velvitro.digitalbaseltd.R;

import app.changepass.ChangePassLauncher;
import app.download.DownloadManager;
import app.logout.LogoutPresenter;
import app.session.PicturesCallback;
import app.session.SessionCallback;
import app.session.SessionManager;
import app.session.facet.SearchFacetsBuilder;
import app.core.notification.type.NotificationsType;
import app.settings.PatronInfoRepository;

import app.core.offline.model.OfflineCallback;
import app.core.offline.model.OfflineManager;
import app.core.bookmark.model.request.BookmarkRequest;
import app.core.sync.model.SyncCallback;
import app.core.sync.model.SyncListener;
import app.core.sync.model.SyncManager;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import velvitro.reader.base.view.App;
import velvitro.reader.libraryInformationBook.view.intent.RecordInfoIntent;
import velvitro.reader.logIn.model.AuthListener;
import velvitro.reader.logIn.model.LoginInteractImpl;
import velvitro.reader.logIn.model.LoginListener;
import velvitro.reader.logIn.model.network.response.DeviceActivation;
import velvitro.reader.logIn.view.launcher.LoginLauncher;
import velvitro.reader.main.view.MainNavigator;
import velvitro.reader.record.model.network.RegisterView;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.AppStorage;
import velvitro.reader.utils.data.AnalyticsTracker;
import velvitro.reader.utils.data.AppLogger;
import velvitro.reader.utils.network.NetworkUtils;
import velvitro.reader_kotlin.data.server.patrons.response.PatronsResponse;
import velvitro.reader_kotlin.data.server.picture.response.PatronTutorResponse;

import app.core.record.model.data.Record;

public class MainPresenter implements LoginListener, SessionCallback, PicturesCallback, AuthListener {

    private final MainNavigator view;

    private final DownloadManager recordStore;
    private final SessionManager sessionManager;
    private final OfflineManager offlineManager;
    private final LoginInteractImpl loginInteract;
    private final PatronInfoRepository catalogRepo;
    private final SyncManager nubeRepo;

    /**
     * Guards ensureSessionStarted so the login flow runs only once, until onReturnToForeground
     * clears it.
     */
    private boolean sessionChecked = false;

    /**
     * Holds the action of the last intent handled. onSettingsCheck calls equalsIgnoreCase on it,
     * so an intent with an action must have been handled before that callback arrives.
     */
    private String currentAction;

    /**
     * Set when a first login is needed at launch but there is no network. While it is set, login
     * callbacks show the no-connection screen instead of the login, and onAuthSuccess keeps the
     * main content hidden and then clears it.
     */
    private boolean pendingLoginAction = false;

    /**
     * Both flags are read from boolean resources once, at construction. forceLoginAtOpening makes
     * launcher intents show the login; ssoLoginAtOpening shows the login instead of handling the
     * intent on a first login while online.
     */
    private final boolean forceLoginAtOpening;
    private final boolean ssoLoginAtOpening;

    public MainPresenter(MainNavigator view) {
        this.view = view;
        sessionManager = new SessionManager();
        loginInteract = new LoginInteractImpl();
        new LogoutPresenter();
        offlineManager = new OfflineManager();
        recordStore = new DownloadManager();
        catalogRepo = new PatronInfoRepository();
        nubeRepo = new SyncManager();
        forceLoginAtOpening = App.getAppContext().getResources().getBoolean(R.bool.forceLoginAtOpening);
        ssoLoginAtOpening = App.getAppContext().getResources().getBoolean(R.bool.needSSOLoginAtOpening);
    }

    /**
     * Routes a link by the last run of digits in it; the lookahead allows no digit after the
     * match. For example, "a12/b345" gives "345". With an active session it opens a list, a
     * collection or a record. Without one, only the id is saved as a pending deep link, not the
     * kind of target. A link with no digits matters only if it contains "//logout".
     */
    private void handleDataUrl(String data) {
        // Takes the last number in the link as the target id
        Pattern regExp = Pattern.compile("(\\d+)(?!.*\\d)");
        Matcher matcher = regExp.matcher(data);
        if (matcher.find()) {
            final String idString = matcher.group();
            if (sessionManager.isSessionActive()) {
                view.showCatalog();
                // "/list/" is tested before "collectionId", so a link holding both opens a list.
                if (data.contains("/list/")) {
                    view.openList(idString);
                } else if (data.contains("collectionId")) {
                    view.openCollection(idString);
                } else {
                    view.openRecord(idString, RegisterView.EXTERNAL_REQUEST);
                }
            } else {
                AppPreferences.getInstance().savePendingDeeplinking(idString);
            }
        } else if (data.contains("//logout")) {
            view.performLogout();
        }
    }

    /**
     * Runs the login check first. If a password change is still owed, the link is stored for later
     * and the change-password screen opens; otherwise the link is handled, or the initial screen
     * is shown when the intent carries no data.
     */
    private void handleIntentData(Intent intent) {
        ensureSessionStarted();
        if (needsOnboarding()) {
            if (intent.getDataString() != null) {
                AppPreferences.getInstance().savePendingNavigationResource(intent.getDataString());
            }
            new ChangePassLauncher(App.getCurrentActivity()).openChangePass();
        } else {
            if (intent.getDataString() != null) {
                handleDataUrl(intent.getDataString());
            } else {
                showInitialScreen();
            }
        }
    }

    /**
     * A stored logged-in flag skips the remote check and goes straight to onAuthSuccess. Otherwise
     * checkLogin reports back through this presenter's listener methods.
     */
    private void startLoginFlow() {
        if (!AppPreferences.getInstance().isUserLoggedIn()) {
            loginInteract.checkLogin(this);
        } else {
            onAuthSuccess();
        }
    }

    private void storeIntentData(Intent intent) {
        if (intent.getDataString() != null) {
            AppPreferences.getInstance().savePendingNavigationResource(intent.getDataString());
        }
    }

    /**
     * True only when the configuration demands a password change and the patron has not changed
     * the password yet. Both stored responses must be present.
     */
    private boolean needsOnboarding() {
        return AppPreferences.getInstance().getConfigurationResponse().isChangePasswordRequired()
          && !AppPreferences.getInstance().getPatronsResponse().isPasswordChanged();
    }

    /**
     * Returns true when it has consumed the intent. Actions are matched case-insensitively and in
     * order, and the generic "notification" substring test comes last so the specific types win. A
     * reminder while auto-login is on returns false, so the caller goes on to process the intent.
     */
    private boolean handleNotification(Intent intent) {
        if (intent.getAction() != null) {
            if (intent.getAction().equalsIgnoreCase(NotificationsType.NOTIFICATION_UNLINKED.getAction())) {
                view.showDeviceUnlinked();
                return true;
            } else if (intent.getAction().equalsIgnoreCase(NotificationsType.NOTIFICATION_DOWNLOAD_FILE.getAction())) {
                String recordId = intent.getStringExtra("notification_extra");
                view.showDownloadFile(recordId);
                return true;
            } else if (intent.getAction().equalsIgnoreCase(NotificationsType.NOTIFICATION_REMINDER.getAction())) {
                if (!view.isAutoLogin()) {
                    view.resetNavigation();
                    showInitialScreen();
                    return true;
                }
            } else if (intent.getAction().contains("notification")) {
                view.resetNavigation();
                view.showNotifications();
                return true;
            }
        }
        return false;
    }

    /**
     * The error code is not used. Only a pending offline launch leads to the no-connection screen.
     */
    private void handleLoginAction(String error) {
        if (pendingLoginAction) {
            view.showNoConnection();
        }
    }

    public void openLoginScreen() {
        // Resets the session before the login screen is launched from the current activity.
        App.resetUserSession();
        new LoginLauncher(App.getCurrentActivity()).launch();
    }

    public void showIntro() {
        // Runs only when shouldForceUpdate holds. The intro-page config is copied from the stored
        // configuration before the view shows the page.
        if (AppPreferences.getInstance().shouldForceUpdate()) {
            AnalyticsTracker.getInstance().trackEvent("EVENT_INTROPAGE_SHOW");
            sessionManager.saveLibraryConfig();
            view.showIntroPage();
        }
    }

    /**
     * Replays the stored link and then saves an empty string in its place, so it runs only once;
     * hasPendingDataString tests for that emptiness. The stored value must not be null, because
     * handleDataUrl matches on it.
     */
    public void handleStoredLink() {
        final String appPreferencesDataString = AppPreferences.getInstance().getPendingNavigationResource();
        handleDataUrl(appPreferencesDataString);
        AppPreferences.getInstance().savePendingNavigationResource("");
    }

    /**
     * Reads all bookmarks twice: once collecting pending uploads, once collecting pending
     * deletions. Each batch is sent only when it is non-empty, and uploads are posted before
     * deletions. A record flagged both ways lands in both batches.
     */
    public void syncLocalRecords() {
        List<BookmarkRequest> offlineRecordsStored = new ArrayList<>();

        for (BookmarkRequest record : App.getDatabase().bookmarkDao().getAll()) {
            if (record.isPendingUpload()) {
                offlineRecordsStored.add(record);
            }
        }

        if (!offlineRecordsStored.isEmpty()) {
            recordStore.postBookmarks(offlineRecordsStored);
        }

        List<BookmarkRequest> offlineRecordsToRemove = new ArrayList<>();

        for (BookmarkRequest record : App.getDatabase().bookmarkDao().getAll()) {
            if (record.isPendingDelete()) {
                offlineRecordsToRemove.add(record);
            }
        }

        if (!offlineRecordsToRemove.isEmpty()) {
            recordStore.deleteBookmarks(offlineRecordsToRemove);
        }
    }

    public void registerDeviceToken() {
        // Registration is skipped when the stored device token is empty. The token must not be
        // null here. Both outcomes hide the loading indicator.
        if (!AppPreferences.getInstance().getConfigurationResponse().getDeviceToken().isEmpty()) {
            offlineManager.setDeviceToken(AppPreferences.getInstance().getConfigurationResponse().getDeviceToken());
            offlineManager.register(new OfflineCallback() {
                @Override
                public void onError(String message) {
                    view.hideLoading();
                    view.showMessage(message);
                }

                @Override
                public void onSuccess() {
                    view.hideLoading();
                    view.refreshOfflineContent();
                }
            });
        }
    }

    public void syncNube() {
        // The result string is ignored; the profile picture is refreshed whatever it holds.
        nubeRepo.syncPicture(AppStorage.getSelfPictureFile(), new SyncCallback() {
            @Override
            public void onResult(String result) {
                view.updateProfilePicture();
            }
        });
    }

    @Override
    public void onError(String code) {
        handleLoginAction(code);
    }

    @Override
    public void onPicturesLoaded(List<PatronTutorResponse> patronTutors) {
        // Marks pictures as loaded on the stored patron response and saves it back before the
        // tutors are shown.
        final PatronsResponse patronsResponse = AppPreferences.getInstance().getPatronsResponse();
        patronsResponse.setPicturesLoaded(true);
        AppPreferences.getInstance().savePatronsResponse(patronsResponse);
        view.showTutors(patronTutors);
    }

    @Override
    public void onUnlinked() {
        view.showDeviceUnlinked();
    }

    @Override
    public void onDevicesLoaded(List<DeviceActivation> devices) {
        view.showDevices(devices);
    }

    @Override
    public void onLoginRequired() {
        // Uses the same offline rule as handleLoginAction: with a launch pending offline, the
        // no-connection screen replaces the login.
        if (pendingLoginAction) {
            view.showNoConnection();
        } else {
            view.showLogin();
        }
    }

    @Override
    public void onLogoutRequired() {
        view.closeSession();
    }

    @Override
    public void onPicturesError() {
    }

    @Override
    public void onSettingsCheck() {
        // Does nothing after a language-change intent, because that path has already reset
        // navigation and shown the initial screen. Otherwise it routes to setup or the intro, or
        // opens the password change while one is still required.
        if (!currentAction.equalsIgnoreCase("action_settings_language")) {
            if (!needsOnboarding()) {
                routeAfterLogin();
            } else {
                new ChangePassLauncher(App.getCurrentActivity()).openChangePass();
            }
        }
    }

    @Override
    public void onMessage(String msg) {
    }

    @Override
    public void onAuthError(String code, String msg) {
        handleLoginAction(code);
    }

    /**
     * The order is: show the user, start the session login in the saved language, then start the
     * token refresh. Main content is shown only when no offline launch is pending. The flag is
     * then cleared, offline mode is switched off and local bookmarks are synced. onNewIntent also
     * calls this directly for "action_user_logged".
     */
    @Override
    public void onAuthSuccess() {
        view.showLoggedUser();
        loginUser(AppPreferences.getInstance().getLanguageCode());
        loginInteract.startTokenRefresh();

        if (!pendingLoginAction) {
            view.showMainContent();
        }

        view.refreshMenu();

        pendingLoginAction = false;
        view.setOfflineMode(false);
        syncLocalRecords();
    }

    @Override
    public void onAuthRequest(String url) {
        // Authorizes with the stored user name and activation password against the given URL; the
        // result comes back to this presenter.
        loginInteract.authorize(
                AppPreferences.getInstance().getUserName(),
                AppPreferences.getInstance().getActivateUserPassword(),
                url,
                this
        );
    }

    public void loginUser(String langCode) {
        // A null language code is sent as an empty string.
        sessionManager.login((langCode == null) ? "" : langCode, this);
    }

    @Override
    public void onLoginSuccess() {
        AppPreferences.getInstance().getPatronsResponse();

        // Pictures load only when isAccessAllowed holds, meaning tutors are enabled and the
        // patron's email is allowed. The menu loads in every case.
        SearchFacetsBuilder searchFacetsBuilder = new SearchFacetsBuilder();

        if (searchFacetsBuilder.isAccessAllowed()) {
            sessionManager.loadPictures(this);
        }

        view.loadMenu();
    }

    public void routeAfterLogin() {
        // A pending setup saves the setup config and opens setup page 1. Otherwise showIntro runs,
        // and it may show nothing.
        if (AppPreferences.getInstance().hasPendingSetup()) {
            AppPreferences.getInstance().saveSetupConf(
                AppPreferences.getInstance().getConfigurationResponse().getSetupConf()
            );
            view.showSetupPage(1);
        } else {
            showIntro();
        }
    }

    public void startNubeListener() {
        // Both an error and completion refresh the profile picture.
        nubeRepo.listen(new SyncListener() {
            @Override
            public void onError(String message) {
                view.updateProfilePicture();
            }

            @Override
            public void onComplete() {
                view.updateProfilePicture();
            }
        });
    }

    public boolean hasPendingDataString() {
        // Relies on handleStoredLink clearing the value to an empty string; a null value would
        // fail here.
        return !(AppPreferences.getInstance().getPendingNavigationResource().isEmpty());
    }

    /**
     * Shows the catalog when there are no downloads or a deep link is pending, and shows downloads
     * otherwise. For example, three downloads and no pending link give the downloads screen. The
     * pending deep link must not be null.
     */
    public void showInitialScreen() {
        final String urlId = AppPreferences.getInstance().getPendingDeeplinking();
        if (recordStore.getDownloadedRecords().isEmpty() || !urlId.isEmpty()) {
            view.showCatalog();
        } else {
            view.showDownloads();
        }
    }

    public void onNewIntent(Intent intent) {
        // A null intent, or one without an action, is ignored.
        if (intent != null && intent.getAction() != null) {
            currentAction = intent.getAction();
            AppLogger.log("New MainNotifyIntent", currentAction);

            // Notification intents take priority over every action below.
            if (handleNotification(intent)) {
                // Tapped while the app was not running: the start's login check runs (the menu, or the login)
                ensureSessionStarted();
                return;
            }

            // After a login, the stored link is replayed or the initial screen is shown, and then
            // onAuthSuccess runs directly without a new login check.
            if (currentAction.equalsIgnoreCase("action_user_logged")) {
                view.resetNavigation();
                if (hasPendingDataString()) {
                    handleStoredLink();
                } else {
                    showInitialScreen();
                }
                onAuthSuccess();
            } else if (currentAction.equalsIgnoreCase("action_load_view_by_menu_id")) {
                view.resetNavigation();
                // A missing extra gives -1.
                final int itemMenuId = intent.getIntExtra("bundle_menu_item_id", -1);
                view.loadViewByMenuId(itemMenuId);
            } else if (currentAction.equalsIgnoreCase("action_settings_language")) {
                view.resetNavigation();
                showInitialScreen();
                view.changeLanguage(AppPreferences.getInstance().getLanguageCode());
            } else if (currentAction.equalsIgnoreCase(Intent.ACTION_MAIN)
                    || currentAction.equalsIgnoreCase(Intent.ACTION_VIEW)
                    || currentAction.equalsIgnoreCase("org.chromium.arc.intent.action.VIEW")) {
                // A launcher intent with forced login shows the login and stores the link; it
                // returns before navigation is reset.
                if (intent.getCategories() != null
                        && intent.getCategories().contains(Intent.CATEGORY_LAUNCHER) && forceLoginAtOpening) {
                    view.showLogin();
                    storeIntentData(intent);
                    return;
                }

                view.resetNavigation();

                // Only a first login with no stored logged-in flag depends on the network.
                // Offline, pendingLoginAction is set so that later login callbacks show the
                // no-connection screen.
                final boolean isFirstTimeLoggingIn = loginInteract.isLoginRequired();
                final boolean isLoggedIn = AppPreferences.getInstance().isUserLoggedIn();
                if (isFirstTimeLoggingIn && !isLoggedIn) {
                    if (NetworkUtils.isConnected()) {
                        if (ssoLoginAtOpening) {
                            view.showLogin();
                            storeIntentData(intent);
                        } else {
                            handleIntentData(intent);
                        }
                    } else {
                        pendingLoginAction = true;
                        view.setOfflineMode(true);
                    }
                } else {
                    handleIntentData(intent);
                }
            }
        }
    }

    /**
     * Handles intents that arrive while the app is running. Unlike onNewIntent, the intent must be
     * non-null and no login check runs. Notifications are handled first, and an intent without an
     * action stops there.
     */
    public void onNewIntentRunning(Intent intent) {
        if (handleNotification(intent)) {
            return;
        }

        if (intent.getAction() == null) {
            return;
        } else {
            currentAction = intent.getAction();
        }

        AppLogger.log("New MainNotifyNewIntent", currentAction);

        if (currentAction.equalsIgnoreCase(
                RecordInfoIntent.ACTION_SHOW_RECORD
        )) {
            // Opens the record only when the extras hold the record id key.
            if (intent.getExtras() != null && intent.getExtras().containsKey("bundler_record_id")) {
                final String recordId = intent.getExtras().getString("bundler_record_id", "");
                view.openRecordInformation(recordId);
            }
        } else if (currentAction.equalsIgnoreCase("action_load_view_by_menu_id")) {
            final int itemMenuId = intent.getIntExtra("bundle_menu_item_id", -1);
            view.loadViewByMenuId(itemMenuId);

            boolean refreshLibrary = intent.getBooleanExtra("bundle_refresh_library", false);

            // The library is refreshed only when asked; the extra defaults to false.
            if (refreshLibrary) {
                view.refreshLibrary();
            }
        } else if (currentAction.equalsIgnoreCase("action_rquest_download_record")) {
            // The record is read from the parcelable extra and must be present. Downloadable
            // formats and multimedia EPUBs go to downloadRecord, other multimedia goes to
            // downloadMediaRecord, and any other format is ignored.
            final Record record = intent.getParcelableExtra("bundler_record");
            final boolean isEpub = intent.getBooleanExtra(
                "bundle_record_is_epub",
                false
            );

            if (record.getFormat().isDownloadable()) {
                view.downloadRecord(record);
            } else if (record.getFormat().isMultimedia()) {
                if (isEpub) {
                    view.downloadRecord(record);
                } else {
                    view.downloadMediaRecord(record);
                }
            }
        } else if (currentAction.equalsIgnoreCase("action_user_logout")) {
            final String message = intent.getStringExtra(
                "deactivate_user_internt_message"
            );
            view.logoutUser(message);
        } else if (currentAction.equalsIgnoreCase("action_user_error_token")) {
            final String message = intent.getStringExtra("deactivate_user_internt_message");
            view.showTokenError(message);
        } else if (currentAction.equalsIgnoreCase(Intent.ACTION_MAIN)
                || currentAction.equalsIgnoreCase(Intent.ACTION_VIEW)
                || currentAction.equalsIgnoreCase("org.chromium.arc.intent.action.VIEW")) {
            // While running, only a link in the data is acted on; no login flow starts.
            if (intent.getDataString() != null) {
                handleDataUrl(intent.getDataString());
            }
        } else if (currentAction.equalsIgnoreCase("action_return_background")) {
            if (sessionManager.isSessionActive()) {
                // The token is refreshed only with an active session; EXTRA_SUBJECT defaults to
                // true when absent.
                loginInteract.refreshToken(this, intent.getBooleanExtra(Intent.EXTRA_SUBJECT, true));
            }
            view.onReturnFromBackground();
        } else if (currentAction.equalsIgnoreCase("show_msg")) {
            final String errorMessage = intent.getStringExtra("show_user_internt_message");
            view.showMessage(errorMessage);
        }
    }

    public void onActivityResultReceived(int requestCode, int resultCode, Intent intent) {
    }

    public void onReturnToForeground() {
        // Clearing sessionChecked lets ensureSessionStarted run the login flow again before the
        // device token is registered. The settings sync runs even without a session.
        if (sessionManager.isSessionActive()) {
            sessionChecked = false;
            ensureSessionStarted();
            registerDeviceToken();
        }

        catalogRepo.syncSettings();
    }

    public void ensureSessionStarted() {
        if (!sessionChecked) {
            // The flag is set before the flow starts, so a call made during the flow does not
            // start it a second time.
            sessionChecked = true;
            startLoginFlow();
        }
    }
}
