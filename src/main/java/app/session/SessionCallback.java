/*
 * Callback for the session login; the same instance is also handed to the configuration load.
 */
package app.session;

public interface SessionCallback {
    void onLoginSuccess();
    void onSettingsCheck();
}
