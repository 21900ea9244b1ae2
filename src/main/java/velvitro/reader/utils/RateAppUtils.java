/*
 * Keeps launch statistics in private preferences. onAppLaunched is meant to run once per start: it
 * adds one to the launch counter and stamps the first-launch time.
 */
package velvitro.reader.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's launches, and remembers the first one, in the "RateApp" preferences.
 */
public final class RateAppUtils {

    private static final String PREFS_NAME = "RateApp";
    private static final String KEY_LAUNCHES = "rate_launch_times";
    private static final String KEY_FIRST_LAUNCH = "rate_first_launch_date";

    private RateAppUtils() {
    }

    public static void onAppLaunched(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // 0 marks an unset time, so only the first call stamps it and later calls keep the stored
        // value.
        if (prefs.getLong(KEY_FIRST_LAUNCH, 0L) == 0L) {
            editor.putLong(KEY_FIRST_LAUNCH, System.currentTimeMillis());
        }
        editor.putInt(KEY_LAUNCHES, prefs.getInt(KEY_LAUNCHES, 0) + 1);
        // apply writes asynchronously, committing both changes together.
        editor.apply();
    }
}
