/*
 * Holds four secret char arrays that are read from KeyStoreProvider when the first getInstance()
 * call builds the single instance. If the key store cannot be created, each array is left empty
 * and the app does not fail.
 */
package velvitro.reader.utils.instance;

import app.security.keys.KeyStoreProvider;
import velvitro.reader.base.view.App;

/**
 * The app's secret values, read once from KeyStoreProvider. When the key store cannot be opened
 * every value is the zero-length key.
 */
public class AppInstance {

    /**
     * Set by the first getInstance() call and never replaced afterwards.
     */
    private static AppInstance instance;

    private final char[] storageKey;
    private final char[] successValue;
    private final char[] appKey;
    private final char[] opacKey;

    private AppInstance() {
        KeyStoreProvider keys = null;
        try {
            keys = new KeyStoreProvider(App.getAppContext());
        } catch (Exception e) {
            // No key store: the values stay empty.
        }
        // keys is still null when the constructor threw, and each field then gets a zero-length
        // array instead of a key.
        storageKey = keys == null ? new char[0] : keys.getPreferencesKey();
        successValue = keys == null ? new char[0] : keys.getQuanerelKey();
        appKey = keys == null ? new char[0] : keys.getAppKey();
        opacKey = keys == null ? new char[0] : keys.getOpacKey();
    }

    public static AppInstance getInstance() {
        if (instance == null) {
            instance = new AppInstance();
        }
        return instance;
    }

    public char[] getStorageKey() {
        return storageKey;
    }

    public char[] getSuccessValue() {
        return successValue;
    }

    public char[] getOpacKey() {
        return opacKey;
    }

    /**
     * Always returns a new zero-length array, whatever the key store holds.
     */
    public char[] getFailureValue() {
        return new char[0];
    }

    /**
     * These three getters all return the same appKey array, not a copy, so a change made through
     * one of them shows in the others.
     */
    public char[] getZendeskAccountKey() {
        return appKey;
    }

    public char[] getZendeskAppId() {
        return appKey;
    }

    public char[] getZendeskOauthClient() {
        return appKey;
    }
}
