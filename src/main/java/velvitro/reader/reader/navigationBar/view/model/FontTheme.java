/*
 * A fixed set of four colour themes, each holding an integer value and five colour strings. The
 * many getters map UI roles onto those five colours. Text-like roles return the text colour, while
 * icon, seek bar and check roles return the accent colour. The drawables are rounded rectangles
 * built fresh on each call. fromValue turns an integer back into a theme and falls back to a
 * default for unknown values.
 */
package velvitro.reader.reader.navigationBar.view.model;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;

/**
 * Colour themes of the reader (page, bars, popups and panels). Colours are "#RRGGBB" strings.
 */
public enum FontTheme {
    /**
     * Constructor arguments in order: value, then the background, text, accent, divider and input
     * background colours.
     */
    WHITE_THEME(0, "#FFFFFF", "#212121", "#1565C0", "#E0E0E0", "#F2F2F2"),
    BLACK_THEME(1, "#000000", "#E0E0E0", "#90CAF9", "#333333", "#1E1E1E"),
    SEPIA_THEME(2, "#F4ECD8", "#5B4636", "#8D6E63", "#D9CBB0", "#EADFC6"),
    DARK_GRAY_THEME(3, "#424242", "#EEEEEE", "#FFB74D", "#616161", "#535353");

    /**
     * Each constant has a different value, so the first match in fromValue is the only match.
     */
    private final int value;
    private final String backgroundColor;
    private final String textColor;
    private final String accentColor;
    private final String dividerColor;
    private final String inputBackgroundColor;

    FontTheme(int value, String backgroundColor, String textColor, String accentColor,
              String dividerColor, String inputBackgroundColor) {
        this.value = value;
        this.backgroundColor = backgroundColor;
        this.textColor = textColor;
        this.accentColor = accentColor;
        this.dividerColor = dividerColor;
        this.inputBackgroundColor = inputBackgroundColor;
    }

    public int getValue() {
        return value;
    }

    public static FontTheme fromValue(int value) {
        for (FontTheme theme : values()) {
            if (theme.value == value) {
                return theme;
            }
        }
        // Unknown values such as 7 or -1 fall back to WHITE_THEME instead of failing.
        return WHITE_THEME;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTitleColor() {
        return textColor;
    }

    public String getLabelColor() {
        return textColor;
    }

    public String getFontFamilyColor() {
        return textColor;
    }

    public String getIconColor() {
        return accentColor;
    }

    public String getSeekBarColor() {
        return accentColor;
    }

    public String getCheckColor() {
        return accentColor;
    }

    public String getDividerColor() {
        return dividerColor;
    }

    public String getInputBackgroundColor() {
        return inputBackgroundColor;
    }

    public String getInputTextColor() {
        return textColor;
    }

    /**
     * Colour of an option button's content: the background colour on the accent when selected.
     */
    public String getButtonColor(boolean selected) {
        // Pairs with getButtonBackground. A selected button draws background-coloured content on
        // an accent fill. An unselected one draws text-coloured content on the input-background
        // fill.
        return selected ? backgroundColor : textColor;
    }

    public Drawable getBackgroundDrawable() {
        return roundRect(backgroundColor);
    }

    public Drawable getPopupBackground() {
        return roundRect(backgroundColor);
    }

    public Drawable getButtonBackground(boolean selected) {
        return roundRect(selected ? accentColor : inputBackgroundColor);
    }

    /**
     * A new GradientDrawable is built each time, so one caller changing its bounds or state does
     * not affect another. setCornerRadius takes its 12 in pixels.
     */
    private static Drawable roundRect(String color) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.parseColor(color));
        drawable.setCornerRadius(12f);
        return drawable;
    }
}
