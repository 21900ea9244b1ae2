package com.google.firebase.crashlytics;

/**
 * Stand-in for Firebase Crashlytics: no crash reports leave the device. It only keeps the collection flag the app
 * sets.
 */
public class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();

    private boolean collectionEnabled;

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void setCrashlyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }
}
