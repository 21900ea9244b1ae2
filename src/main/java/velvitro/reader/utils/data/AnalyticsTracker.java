/*
 * A single shared instance counts each event name in memory, so the counts are lost when the
 * process ends. logEvent and sendEvent both go through trackEvent, which also logs the event under
 * the Analytics tag.
 */
package velvitro.reader.utils.data;

import java.util.HashMap;
import java.util.Map;

import timber.log.Timber;

/**
 * Counts the app's analytics events (the Google Analytics stand-in sends nothing) and logs each one.
 */
public final class AnalyticsTracker {

    private static final AnalyticsTracker INSTANCE = new AnalyticsTracker();

    private final Map<String, Integer> counts = new HashMap<>();

    private AnalyticsTracker() {
    }

    public static AnalyticsTracker getInstance() {
        return INSTANCE;
    }

    /**
     * Synchronized on the instance, because the HashMap is not thread-safe; getCount uses the same
     * lock.
     */
    public synchronized void trackEvent(String event) {
        Integer count = counts.get(event);
        counts.put(event, count == null ? 1 : count + 1);
        Timber.tag("Analytics").d(event);
    }

    public void logEvent(String event) {
        trackEvent(event);
    }

    public void sendEvent(String event) {
        trackEvent(event);
    }

    /**
     * An event never tracked gives 0.
     */
    public synchronized int getCount(String event) {
        Integer count = counts.get(event);
        return count == null ? 0 : count;
    }
}
