package app.core.sync.model;

/**
 * Told the result of one picture sync: the picture's URL on the server, or empty when nothing was sent.
 */
public interface SyncCallback {
    void onResult(String result);
}
