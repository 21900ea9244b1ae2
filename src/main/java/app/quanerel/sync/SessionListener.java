package app.quanerel.sync;

/**
 * Reports whether an AudioEngine session was prepared, or an error message.
 */
public interface SessionListener {

    void onError(String message);

    void onSuccess();
}
