/*
 * Callback pair around a settings request; PatronInfoSubscriber calls onFinish with the default
 * auto-accept-holds value and then onStart.
 */
package app.settings;

public interface SettingsListener {
    void onStart();

    void onFinish(boolean isChecked);
}
