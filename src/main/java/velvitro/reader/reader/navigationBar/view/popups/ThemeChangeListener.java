/*
 * Receives the brightness level and the theme the user picks in the theme popup.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import velvitro.reader.reader.navigationBar.view.model.FontTheme;

public interface ThemeChangeListener {

    void onBrightnessChanged(int brightness);

    void onThemeSelected(FontTheme theme);
}
