/*
 * Maps one FontTheme onto the colour roles the reader screen asks for, reading each colour from
 * the wrapped theme on every call rather than caching it. Several roles share one source: the
 * status bar uses the background colour, and the accent uses the icon colour.
 */
package velvitro.reader.reader.readium.view.webview.theme;

import velvitro.reader.reader.navigationBar.view.model.FontTheme;

/**
 * Colours of the reader screen for one FontTheme: page, status bar, accent, icons and text.
 */
public class ReaderTheme {

    private final FontTheme theme;

    public ReaderTheme(FontTheme theme) {
        this.theme = theme;
    }

    public FontTheme getTheme() {
        return theme;
    }

    public FontTheme getColorScheme() {
        return theme;
    }

    public String getBackgroundColor() {
        return theme.getBackgroundColor();
    }

    public String getStatusBarColor() {
        return theme.getBackgroundColor();
    }

    public String getAccentColor() {
        return theme.getIconColor();
    }

    public String getIconColor() {
        return theme.getIconColor();
    }

    public String getTextColor() {
        return theme.getTextColor();
    }
}
