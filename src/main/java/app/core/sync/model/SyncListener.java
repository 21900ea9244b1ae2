package app.core.sync.model;

/**
 * Told when a picture sync ends, whoever started it.
 */
public interface SyncListener {
    void onError(String message);

    void onComplete();
}
