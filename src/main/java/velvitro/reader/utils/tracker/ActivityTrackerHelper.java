package velvitro.reader.utils.tracker;

import java.util.ArrayList;
import java.util.List;

import app.main.fragments.BaseActivity;

/**
 * Hands the screen in front (set by AppActivityCallbacks when an activity resumes) to the registered trackers.
 */
public final class ActivityTrackerHelper {

    private static List<ActivityTracker> listeners = new ArrayList<>();

    private ActivityTrackerHelper() {
    }

    /** Starts with no trackers; the Application calls this once per process start. */
    public static void init() {
        listeners = new ArrayList<>();
    }

    public static void addListener(ActivityTracker listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void onActivityChanged(BaseActivity activity) {
        for (ActivityTracker listener : new ArrayList<>(listeners)) {
            listener.onActivityChanged(activity);
        }
    }
}
