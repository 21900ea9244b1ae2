/*
 * Decides when to ask the user to recommend the app and shows that prompt, keeping all of its
 * state in static fields and in the "ShareThisApp" preferences. onLaunch must run first: it loads
 * the preferences, records the install date once, increments the launch counter and caches the
 * launch count. recordEvent increments the download and reading counters or sets the rated flag.
 * maybeShowRecommend asks shouldShowRecommend, which needs at least 5 reading events, enough
 * launches and a stored ask-later date that is missing or at least 180 days old. Accepting,
 * rejecting or cancelling the dialog stores the current time as the new ask-later date, which
 * restarts the 180-day wait.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import es.velvitro.digitalbaseltd.R;

import java.lang.ref.WeakReference;
import java.util.Date;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.data.AnalyticsTracker;
import velvitro.reader.utils.widgets.DialogBuilder;

public class ShareThisAppManager {

    /**
     * DOWNLOAD_EVENT and READING_EVENT each add one to a stored counter; RATED_EVENT only sets a
     * stored flag.
     */
    public enum ShareEvent{
        DOWNLOAD_EVENT, READING_EVENT, RATED_EVENT
    }
    /**
     * onAccept runs from the positive button; onReject runs from the negative button and from
     * cancelling the dialog.
     */
    public interface RecommendCallback {
        void onAccept();
        void onReject();
    }
    // configuration of the launch/events required to show the recommend dialog
    public static class RecommendConfig {
        
        // minimum number of launches to accept showing the recommend dialog
        private final int minLaunches;

        /**
         * String resource ids for the dialog; buildDialog uses the app's default string for any id
         * left at 0.
         */
        private int titleRes = 0;
        private int alertRes = 0;
        private int acceptRes = 0;
        private int cancelRes = 0;

        /**
         * The defaults require at least 10 recorded launches.
         */
        public RecommendConfig() {
            this(0, 10);
        }

        /**
         * Only minLaunches is kept; the minEvents argument is not stored.
         */
        public RecommendConfig(int minEvents, int minLaunches) {
            this.minLaunches = minLaunches;
        }

    }

    /**
     * Loaded by onLaunch or maybeShowRecommend and null before either runs, so clearShareData,
     * markAskedLater and shouldShowRecommend depend on one of them having run.
     */
    private static SharedPreferences prefs;

    /**
     * Cached by onLaunch only. It stays 0 until then, which fails the default 10-launch check.
     */
    private static int launchCount = 0;

    /**
     * Time in milliseconds of the last answer to the dialog.
     */
    private static long askLaterDate = 0L;

    /**
     * Set by onLaunch from 8 downloads or 5 readings, and by hasReadEnough from 5 readings alone.
     */
    private static boolean eligible = false;

    private static RecommendConfig config = new RecommendConfig();

    private static RecommendCallback callback = null;

    /**
     * Points at the dialog on screen; while it still holds one, buildDialog returns without
     * building a second dialog.
     */
    private static WeakReference<AlertDialog> dialogRef = null;


    /* Removes the stored install date, launch count and rated flag */
    private static void clearShareData(Context mContext) {
        // The event counters and share_ask_later_date are kept. After a rejection the next
        // onLaunch counts from 1 again, so 9 more launches are needed before the default 10-launch
        // check passes.
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove("share_install_date");
        editor.remove("share_launch_times");
        editor.remove("share_event_rated");
        editor.apply();
    }

    private static SharedPreferences getPrefs(Context mContext) {
        // Mode 0 is Context.MODE_PRIVATE.
        return mContext.getSharedPreferences("ShareThisApp", 0);
    }

    /**
     * Passing null is allowed, because shouldShowRecommend falls back to the default config.
     */
    public static void setConfig(RecommendConfig config) {
        ShareThisAppManager.config = config;
    }

    /**
     * Download events play no part here; with no preferences loaded it returns false.
     */
    private static boolean hasReadEnough() {
        if (prefs != null) {
            eligible = (prefs.getInt("share_event_reading", 0) >= 5);
            return eligible;
        }
        return false;
    }

    public static void onLaunch(Context mContext) {
        SharedPreferences.Editor editor;

        // Stores the preferences in the shared static field that the other methods read.
        prefs = getPrefs(mContext);
        editor = prefs.edit();

        // Get date of first launch
        Long date_firstLaunch = prefs.getLong("share_install_date", 0);
        // 0 means no date has been stored, so the install date is written only on the first
        // launch.
        if (date_firstLaunch == 0) {
            saveInstallDate(mContext, editor);
        }

        // Increment launch counter
        int launch_count = prefs.getInt("share_launch_times", 0) + 1;
        editor.putInt("share_launch_times", launch_count);
        logEvent("Launch times; " + launch_count);

        editor.apply();

        new Date(prefs.getLong("share_install_date", 0));
        // apply() updates the in-memory preferences at once, so this reads back the value just
        // written.
        launchCount = prefs.getInt("share_launch_times", 0);
        prefs.getBoolean("share_opt_out", false);
        prefs.getBoolean("share_event_rated", false);
        // When no date is stored this returns the current time, which shouldShowRecommend treats
        // as never asked.
        askLaterDate = prefs.getLong("share_ask_later_date", System.currentTimeMillis());
        eligible = (prefs.getInt("share_event_download", 0) >= 8
                || prefs.getInt("share_event_reading", 0) >= 5);
    }

    /** Method to use to increment the counts of the various events */
    public static void recordEvent(ShareEvent event) {
        // Reads through the application context, so events can be recorded before onLaunch has set
        // the static prefs.
        SharedPreferences prefs = App.getAppContext().getSharedPreferences("ShareThisApp", 0);
        SharedPreferences.Editor editor = prefs.edit();
        int value = 0;
        if (event == ShareEvent.DOWNLOAD_EVENT){
             value = prefs.getInt("share_event_download", 0) + 1;
            editor.putInt("share_event_download", value).apply();
        }else if(event == ShareEvent.READING_EVENT) {
             value = prefs.getInt("share_event_reading", 0) + 1;
            editor.putInt("share_event_reading", value).commit();
        }else if(event == ShareEvent.RATED_EVENT) {
            editor.putBoolean("share_event_rated", true).commit();
        }
    }

    public static boolean shouldShowRecommend() {
        if (hasReadEnough()) {

            // Falls back to the defaults only when no config has been set.
            if (config == null) setConfig(new RecommendConfig());

            long now = System.currentTimeMillis();
            // A missing key yields now itself, so now == askLaterDate holds and the prompt is
            // allowed right away.
            askLaterDate = prefs.getLong("share_ask_later_date", now);
            // Example: launchCount 12 and minLaunches 10, with the last answer 200 days ago;
            // 17,280,000,000 ms is at least 15,552,000,000 ms (180 days), so the result is true.
            if (launchCount >= config.minLaunches) {
                // 180 days in milliseconds
                if ((now - askLaterDate >= 15552000000L) || (now == askLaterDate))
                    return true;
            }
        }
        return false;
    }

    public static void showRecommend(Context mContext) {
        DialogBuilder builder = new DialogBuilder(mContext);
        buildDialog(mContext, builder);
    }

    private static void buildDialog(Context mContext, DialogBuilder builder) {
        // The weak reference goes null once the dialog is collected, and the dismiss listener
        // clears it.
        if (dialogRef != null && dialogRef.get() != null) {
            return;
        }
        // A config id of 0 selects the built-in string resource.
        int titleRes = config.titleRes != 0 ? config.titleRes : R.string.RECOMMEND_APP_TITLE;
        int alertRes = config.alertRes != 0 ? config.alertRes : R.string.RECOMMEND_APP_ALERT;
        int acceptRes = config.acceptRes != 0 ? config.acceptRes : R.string.REUSABLE_KEY_ACCEPT;
        int cancelRes = config.cancelRes != 0 ? config.cancelRes : R.string.REUSABLE_KEY_CANCEL;

        builder.setTitle(titleRes);
        builder.setMessage(alertRes);
        // After the callback, analytics and the store page, the ask-later date is reset so the
        // prompt waits another 180 days.
        builder.setPositiveButton(acceptRes, (dialog, which) -> {
            if (callback != null) {
                callback.onAccept();
            }
            AnalyticsTracker.getInstance().trackEvent("EVENT_RECOMMEND_APP");
            AppUtils.openAppStore(mContext);
            markAskedLater();
        });
        // A rejection also wipes the install date, launch count and rated flag before the
        // ask-later date is reset.
        builder.setNegativeButton(cancelRes, (dialog, which) -> {
            if (callback != null) callback.onReject();
            AnalyticsTracker.getInstance().trackEvent("EVENT_REJECTS_RECOMMEND_APP");
            clearShareData(mContext);
            markAskedLater();
        });
        // Cancelling, for example with the back button, is handled the same way as a rejection.
        builder.setOnCancelListener(dialog -> {
            if (callback != null) callback.onReject();
            clearShareData(mContext);
            markAskedLater();
            AnalyticsTracker.getInstance().trackEvent("EVENT_REJECTS_RECOMMEND_APP");
        });
        // Clearing the reference lets the next buildDialog call show a new dialog.
        builder.setOnDismissListener(dialog -> dialogRef.clear());

        // mContext must be an AppCompatActivity or this cast throws. No dialog is shown while
        // the activity is finishing.
        if (!((AppCompatActivity) mContext).isFinishing()) {
            dialogRef = new WeakReference<>(builder.show());
        }
    }

    /**
     * Returns true when a dialog was requested, even if buildDialog then skips it because one is
     * already shown or the activity is finishing.
     */
    public static boolean maybeShowRecommend(Context mContext) {
        // Try to get shared preferences
        if (prefs == null) prefs = getPrefs(mContext);

        if (shouldShowRecommend()) {
            showRecommend(mContext);
            return true;
        }
        return false;
    }

    /**
     * Stores the current time, so shouldShowRecommend stays false for the next 180 days.
     */
    private static void markAskedLater() {
        //We set for the next 6 months (180 days)-> dialog again
        askLaterDate = System.currentTimeMillis();
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong("share_ask_later_date", askLaterDate);
        editor.apply();
    }

    /**
     * Uses the package's firstInstallTime when the platform supports it; if the package lookup
     * fails, the current time is kept.
     */
    private static void saveInstallDate(Context context, SharedPreferences.Editor editor) {
        Date installDate = new Date();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            PackageManager packageManager = context.getPackageManager();
            try {
                PackageInfo info = packageManager.getPackageInfo(context.getPackageName(), 0);
                installDate = new Date(info.firstInstallTime);
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        editor.putLong("share_install_date", installDate.getTime());
        logEvent("First install: " + installDate.toString());
    }

    private static void logEvent(String logLine) {

    }

}
