/*
 * Host-side contract for theme screens: supplies settings and hears of theme, brightness,
 * background and reset changes.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import reader.settings.ReaderSettings;

public interface ReaderThemeProvider {
    ReaderSettings getSettings();

    void onThemeChanged();

    void setBrightness(double brightness);

    void refreshBackground();

    void onReset();
}
