/*
 * Keeps a count of started activities. The first start marks the app as foreground and notifies
 * the listener with the count. The stop that brings the count back to zero marks the app as
 * background and notifies the listener.
 */
package velvitro.reader.base.view;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import app.main.fragments.BaseActivity;
import velvitro.reader.utils.tracker.ActivityTrackerHelper;

/**
 * Counts the started screens to tell the listener when the app goes to the foreground or the background, and hands
 * each resumed BaseActivity to ActivityTrackerHelper.
 */
public class AppActivityCallbacks implements Application.ActivityLifecycleCallbacks {

    private final AppStateListener listener;
    private int startedActivities = 0;

    public AppActivityCallbacks(AppStateListener listener) {
        this.listener = listener;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        // When one activity opens another, the new one starts before the old one stops. The count
        // therefore stays above zero and no background event fires.
        startedActivities++;
        if (startedActivities == 1) {
            App.setForeground(true);
            listener.onAppForeground(startedActivities);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof BaseActivity) {
            ActivityTrackerHelper.onActivityChanged((BaseActivity) activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Clamped at zero, so a stop without a matching counted start cannot push the count
        // negative and delay the next foreground event.
        startedActivities = Math.max(0, startedActivities - 1);
        if (startedActivities == 0) {
            App.setForeground(false);
            listener.onAppBackground();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
