/*
 * Holds process-wide state for the reader app in static fields: the application context, the
 * activity currently in front, the screen size in pixels, the UI language and several launch and
 * foreground flags. onCreate sets up crash reporting, logging, analytics, chat and night mode, and
 * registers the listeners that feed this state, with a process lifecycle observer added last.
 * Activity changes arrive through onActivityChanged, which stores the activity and re-reads the
 * screen size. The static resource helpers then prefer that activity's resources over the
 * application's. resetUserSession wipes preferences, database rows and cached files, but carries a
 * fixed set of preference values across the wipe.
 */
package velvitro.reader.base.view;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Point;
import android.media.AudioManager;
import android.os.StrictMode;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.multidex.MultiDex;

import butterknife.ButterKnife;

import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.security.ProviderInstaller;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import es.velvitro.digitalbaseltd.R;

import core.app.startup.AppStartup;
import app.main.fragments.BaseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import velvitro.reader.domain.ClientLibrary;
import velvitro.reader.logIn.view.LoginActivity;
import velvitro.reader.main.model.network.response.ParamsResponse;
import velvitro.reader.main.model.network.response.ConfigurationResponse;
import velvitro.reader.main.view.MainActivity;
import velvitro.reader.main.view.resume.AppResumeHandler;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.AppStorage;
import velvitro.reader.utils.AppPreferences;
import velvitro.reader.utils.DateFormats;
import velvitro.reader.utils.RateAppUtils;
import velvitro.reader.utils.ShareThisAppManager;
import velvitro.reader.utils.tracker.ActivityTracker;
import velvitro.reader.utils.tracker.ActivityTrackerHelper;
import velvitro.reader.utils.instance.AppInstance;
import velvitro.reader.utils.data.AppLogger;
import velvitro.reader.utils.logging.LogDebugTree;
import velvitro.reader_kotlin.ui.splash.views.SplashActivity;

import timber.log.Timber;

import zendesk.chat.Chat;

public class App extends Application implements ActivityTracker, AppStateListener, LifecycleObserver {

    /**
     * Set by onActivityChanged and read by every static helper that needs an activity. It stays
     * null until the first activity change arrives; until then the helpers fall back to the
     * application context.
     */
    private static BaseActivity currentActivity = null;
    /**
     * The background and foreground callbacks notify each BaseActivity in this list. When the list
     * has no entries, they notify only currentActivity.
     */
    private final List<BaseActivity> activityListeners = new ArrayList<>();

    /**
     * Assigned twice. attachBaseContext stores the base context, then onCreate replaces it with
     * this Application, so code running in between (checkPlayServices) still gets a non-null
     * context.
     */
    private static Context appContext;
    /**
     * Pixels. Written by initialize from the display size and by updateScreenSize from the
     * configuration, whichever ran last.
     */
    private static int screenWidth;
    private static int screenHeight;
    /**
     * Language code such as "en", taken from the default locale in onCreate and from the
     * configuration locale after each configuration change.
     */
    public static String language;

    private static AudioManager audioManager;
    /**
     * Set on background and cleared on the next foreground, so onRetry is sent only when the app
     * really comes back from the background, not on a first foreground event.
     */
    private boolean inBackground = false;
    private static boolean foreground = false;
    /**
     * Set to true by appInResumeState when the process starts again over any activity other than
     * MainActivity, LoginActivity or SplashActivity. It is cleared only through
     * setResumedFromExternal.
     */
    private static boolean resumedFromExternal = false;
    private static boolean launchedFlag = false;

    private void updateScreenSize(Configuration configuration) {
        // Configuration sizes are in dp. They are turned into pixels so they use the same unit as
        // initialize, which stores raw pixels from Display.getSize.
        screenWidth = (int) AppUtils.convertDpToPixel(configuration.screenWidthDp);
        screenHeight = (int) AppUtils.convertDpToPixel( configuration.screenHeightDp);
    }

    public static AppDatabase getDatabase() {
        // Delegates to the synchronized singleton in AppDatabase, so every caller shares one Room
        // instance.
        return AppDatabase.getInstance(App.getAppContext());
    }

    public static App getInstance() {
        // Relies on appContext having been set in attachBaseContext, which runs before onCreate.
        return (App) appContext.getApplicationContext();
    }

    /** The audio and media bookmarks, with their pending add/delete flags. */
    public core.data.library.local.dao.BookmarkEntryDao getBookmarkDao() {
        return getDatabase().bookmarkDao();
    }

    public static void setScreenBrightness(final int screenBrightness) {
        final Window window = getCurrentActivity().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Takes a percentage and writes it as the 0.0 to 1.0 fraction the window expects, so 75
        // becomes 0.75. It needs a current activity and only changes that activity's window.
        layoutParams.screenBrightness = screenBrightness / 100f;
        getCurrentActivity().getWindow().setAttributes(layoutParams);
    }

    public static void resetUserSession() {
        // Each of these eight values is read before clearSession, because that call clears all
        // preferences. They are written back afterwards, on top of the defaults it reinitialises.
        final String libraryId      = AppPreferences.getInstance().getLibraryId();
        final String fcmToken       = AppPreferences.getInstance().getFirebaseToken();
        final String profileUrl     = AppPreferences.getInstance().getProfileUrl();
        final ClientLibrary clientUserLib         = AppPreferences.getInstance().getClientLibrary();
        final ParamsResponse paramsResponse       = AppPreferences.getInstance().getParamsResponse();
        final ConfigurationResponse configuration = AppPreferences.getInstance().getConfigurationResponse();
        final String token          = AppPreferences.getInstance().getOtkToken();
        final long tokenExpiration  = AppPreferences.getInstance().getOtkTokenExpiredDate();

        clearSession();

        AppPreferences.getInstance().saveConfigurationResponse(configuration);
        AppPreferences.getInstance().setLibraryId(libraryId);
        AppPreferences.getInstance().saveClientLibrary(clientUserLib);
        AppPreferences.getInstance().saveParamsResponse(paramsResponse);
        AppPreferences.getInstance().saveFirebaseAppToken(fcmToken);
        AppPreferences.getInstance().saveProfileUrl(profileUrl);
        AppPreferences.getInstance().saveOtkToken(token);
        AppPreferences.getInstance().saveOtkTokenExpiredDate(tokenExpiration);
    }

    public static void setForeground(boolean foreground) {
        App.foreground = foreground;
    }

    public static void cancelNotifications() {
        // cancelAll removes every notification this app has posted; the null check covers
        // getSystemService returning null.
        NotificationManager nManager = ((NotificationManager) App.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE));
        if (nManager != null) {
            nManager.cancelAll();
        }
    }

    private static void clearSession() {
        // Order matters here. Cached files are removed before the storage directories are
        // recreated, and defaults are written only after clearAll has emptied the preferences.
        AppPreferences.getInstance().clearAll();
        App.getDatabase().clearAllData();
        clearCaches();
        AppStorage.createDirectories();
        AppPreferences.getInstance().initDefaults();
    }

    public static void clearCaches() {
        AppStorage.clearCachedFiles();
    }

    public static AppCompatActivity getCurrentActivity() {
        return currentActivity;
    }

    public static SimpleDateFormat getDateFormat() {
        // Builds a new formatter on each call, using the default locale and the pattern from
        // DateFormats. SimpleDateFormat keeps mutable state, so callers never share one instance.
        return new SimpleDateFormat(DateFormats.getDatePattern());
    }

    public static AudioManager getAudioManager() {
        // Fetched once and then cached in the static field for later calls.
        if (audioManager == null) {
            audioManager = (AudioManager) getAppContext().getSystemService(Context.AUDIO_SERVICE);
        }
        return audioManager;
    }

    public static boolean getBooleanResource(int id) {
        // Uses the current activity's resources when there is one, so activity-level configuration
        // applies; otherwise it uses the application's.
        Resources res = getCurrentActivity() != null ? getCurrentActivity().getResources() : getAppContext().getResources();
        return res.getBoolean(id);
    }

    public static Context getAppContext() {
        return App.appContext;
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    /**
     * Get the id of a given resource by the name and type.
     *
     * @param name the name for the resource
     * @param type the type of the resource
     * @return The res/ resource id
     */
    public static int getResourceId(String name, String type) {
        // getIdentifier returns 0 when no resource of that name and type exists in the package.
        return getCurrentActivity() != null ?
                getCurrentActivity().getResources().getIdentifier(name, type, getCurrentActivity().getPackageName()) :
                getAppContext().getResources().getIdentifier(name, type, getAppContext().getPackageName());
    }

    public static String getStringResource(int id) {
        return getCurrentActivity() != null ? getCurrentActivity().getString(id) : getAppContext().getString(id);
    }

    public static String getQuantityString(int id, int quantity) {
        // quantity is passed both to choose the plural form and as the format argument, so a form
        // such as "%d books" with quantity 3 renders as "3 books".
        return getCurrentActivity() != null ? getCurrentActivity().getResources().getQuantityString(id, quantity,quantity) : getAppContext().getResources().getQuantityString(id, quantity,quantity);
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    private void enableCrashlytics() {
        // Called from onCreate after FirebaseApp.initializeApp, which
        // FirebaseCrashlytics.getInstance needs to have run first.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    public static void initialize() {
        Display display;
        Point size = new Point();
        // With no current activity this does nothing, and the previous screen size stays. With an
        // activity, the sizes are raw pixels from its default display.
        if (App.currentActivity != null) {
            display = App.currentActivity.getWindowManager().getDefaultDisplay();
            display.getSize(size);
            App.screenWidth = size.x;
            App.screenHeight = size.y;
        }
    }

    private void checkPlayServices() {
        try {
            // ProviderInstaller is only called below API 21; on newer versions this method does
            // nothing.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.LOLLIPOP) {
                ProviderInstaller.installIfNeeded(getAppContext());
            }
        } catch (GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
        } catch (GooglePlayServicesRepairableException e) {
            // A repairable failure posts a system notification built from the status code; a
            // non-repairable one is only printed.
            e.printStackTrace();
            int code = e.getConnectionStatusCode();
            GoogleApiAvailability.getInstance().showErrorNotification(getAppContext(), code);
        }
    }

    public static boolean isResumedFromExternal() {
        return resumedFromExternal;
    }

    public static boolean isLaunchedFlag() {
        return launchedFlag;
    }

    public static boolean isForeground() {
        return foreground;
    }

    public static void setResumedFromExternal(boolean resumedFromExternal) {
        App.resumedFromExternal = resumedFromExternal;
    }

    public static void setLaunchedFlag(boolean launchedFlag) {
        App.launchedFlag = launchedFlag;
    }

    @Override
    public void onAppBackground() {
        AppLogger.setAppInForeground(false);
        inBackground = true;
        // Each BaseActivity in the list gets onDataReady. With an empty list, only the current
        // activity, if there is one, gets it.
        if (this.activityListeners.size() > 0) {
            for (AppCompatActivity activityListener : this.activityListeners) {
                if (activityListener instanceof BaseActivity) {
                    ((BaseActivity) activityListener).onDataReady();
                }
            }
        } else if (App.currentActivity != null) {
            App.currentActivity.onDataReady();
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void appInPauseState() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void appInResumeState() {
        // Runs on the process ON_START event. MainActivity gets the resume handler. Any other case
        // except login and splash marks the app as resumed from outside, and that includes having
        // no activity at all, since instanceof is false for null.
        if (getCurrentActivity() instanceof MainActivity) {
            new AppResumeHandler().onAppResumed();
        } else if (!(getCurrentActivity() instanceof LoginActivity) && !(getCurrentActivity() instanceof SplashActivity)) {
            resumedFromExternal = true;
        }
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(context);
        // MultiDex.install has to run here, before onCreate, so classes in secondary dex files can
        // be loaded on older Android versions.
        MultiDex.install(this);
        App.appContext = context;
    }

    @Override
    public void onActivityChanged(BaseActivity activity) {
        // currentActivity is stored before initialize runs, because initialize reads the new
        // activity's display.
        currentActivity = activity;
        initialize();
    }

    @Override
    public void onAppForeground(int numberOfAppInForeground) {
        AppLogger.setAppInForeground(true);
        // Only a foreground that follows a recorded background triggers onRetry. The flag is reset
        // first, so repeated foreground calls don't send it again.
        if (inBackground) {
            inBackground = false;
            if (this.activityListeners.size() > 0) {
                for (AppCompatActivity activityListener : this.activityListeners) {
                    if (activityListener instanceof BaseActivity) {
                        ((BaseActivity) activityListener).onRetry();
                    }
                }
            } else if (App.currentActivity != null) {
                App.currentActivity.onRetry();
            }
        }
    }

    /**
     * Creates a new {@link RenderersFactory} instance.
     *
     * @param preferExtensions Whether extension renderers should be given priority when creating the
     *                         renderers.
     * @return A new renderers factory.
     */
    public RenderersFactory createPlayerInstance(boolean preferExtensions) {
        // Because useExoPlayerExtensions returns false here, the mode is
        // EXTENSION_RENDERER_MODE_OFF whatever preferExtensions says. If it returned true,
        // preferExtensions would choose PREFER over ON.
        int extensionRendererMode = useExoPlayerExtensions()
                ? (preferExtensions
                ? DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_ON)
                : DefaultRenderersFactory.EXTENSION_RENDERER_MODE_OFF;
        DefaultRenderersFactory instance = new DefaultRenderersFactory(this);
        instance.setExtensionRendererMode(extensionRendererMode);
        return instance;
    }

    public boolean  useExoPlayerExtensions() {
        return false;
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
        super.onConfigurationChanged(configuration);
        // Language and screen size both follow the new configuration; screen size goes through the
        // dp-to-pixel conversion in updateScreenSize.
        language = configuration.locale.getLanguage();
        updateScreenSize(configuration);
        AppUtils.refreshConfiguration();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Runs before appContext is set to this, so getAppContext inside it returns the base
        // context stored by attachBaseContext.
        checkPlayServices();

        FirebaseApp.initializeApp(this);

        Timber.plant(new LogDebugTree());
        AppPreferences.getInstance();
        enableCrashlytics();

        App.appContext = this;
        ButterKnife.setDebug(false);
        language = Locale.getDefault().getLanguage();

        // Installs a VM policy built with no checks, replacing whatever VM policy was active.
        StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());

        // No activity has been tracked yet at this point, so getBooleanResource reads from the
        // application resources.
        if (getBooleanResource(R.bool.rateApp)) {
            RateAppUtils.onAppLaunched(this);
        }
        // Reads the configuration response kept in preferences, which resetUserSession preserves
        // across a session reset; the chat check below reads it too.
        if (AppPreferences.getInstance().getConfigurationResponse().isShareAppEnabled()) {
            ShareThisAppManager.onLaunch(this);
        }

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        // Callbacks lifecycle cycle app
        registerActivityLifecycleCallbacks(new AppActivityCallbacks(this));

        // Initialize googleAnalytics
        GoogleAnalytics.getInstance(this);

        ActivityTrackerHelper.init();
        ActivityTrackerHelper.addListener(this);

        AppStartup.init(this);

        // A forced night mode wins. Otherwise the isSettingsMode preference chooses between night
        // and day.
        if (AppUtils.isNightModeForced()) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            if (AppPreferences.getInstance().isSettingsMode()) {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
            } else {
                AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
            }
        }

        if (AppPreferences.getInstance().getConfigurationResponse().isChatEnabled()) {
            Chat.INSTANCE.init(this, String.valueOf(AppInstance.getInstance().getZendeskAccountKey()));
        }

        // Necessary for identify the app state onStart and onPause
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
    }
}
