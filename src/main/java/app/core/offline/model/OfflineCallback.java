package app.core.offline.model;

/**
 * Outcome of registering this device (OfflineManager.register).
 */
public interface OfflineCallback {
    void onError(String message);

    void onSuccess();
}
