/*
 * Shows a floating popup where the user picks one of four color themes and, unless the device
 * hides brightness control, a brightness level. setSettings must run first. It stores the shared
 * ReaderSettings, positions the seek bar and selects the stored theme. Every later button click
 * goes through selectTheme, which writes the theme into those settings, recolors the popup's own
 * views from the theme's colors and reports the choice to the ThemeChangeListener. Brightness is
 * reported only when the user releases the seek bar.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.digitalbaseltd.R;

import reader.settings.ReaderSettings;

import velvitro.reader.base.view.App;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;
import velvitro.reader.utils.AppUtils;
import velvitro.reader.utils.widgets.BasePopUpWindow;

public class ThemePopUpWindow extends BasePopUpWindow {

    /**
     * Shared with the host and written by selectTheme. It is null until setSettings runs, so a
     * color refresh or button click before then throws NullPointerException.
     */
    ReaderSettings settings;
    final ThemeChangeListener themeListener;
    private final Context context;

    @BindView(R.id.buttonA)
    AppCompatImageButton buttonWhiteTheme;

    @BindView(R.id.buttonB)
    AppCompatImageButton buttonBlackTheme;

    @BindView(R.id.buttonC)
    AppCompatImageButton buttonSephiaTheme;

    @BindView(R.id.buttonD)
    AppCompatImageButton buttonDarkGray;

    /**
     * A single drawable instance is moved between the four buttons as the check mark, so only one
     * button can show it at a time.
     */
    @BindDrawable(R.drawable.i_check_24)
    Drawable drawableCheck;

    @BindDrawable(R.drawable.background_floating_pop_up_a)
    Drawable background;

    @BindView(R.id.lyMain)
    LinearLayout lyMain;

    @BindView(R.id.clSeekBar)
    ConstraintLayout clSeekBar;

    @BindView(R.id.seekBarBrightness)
    SeekBar seekBarBrightness;

    @BindView(R.id.tvPromptBrightness)
    AppCompatTextView tvPromptBrightness;

    @BindView(R.id.tvPromptBkgColor)
    AppCompatTextView tvPromptBkgColor;

    @BindView(R.id.ibBrightLow)
    AppCompatImageButton ibBrightLow;

    @BindView(R.id.ibBrightHigh)
    AppCompatImageButton ibBrightHigh;

    public ThemePopUpWindow(Context context, ThemeChangeListener themeListener) {
        super(context);
        this.themeListener = themeListener;
        this.context = context;

        LayoutInflater inflater = LayoutInflater.from(context);
        View popUpView = inflater.inflate(R.layout.layout_popup_theme, null, false);

        // Fills the annotated view and drawable fields from popUpView. It must run before
        // setBackgroundDrawable(background) below, which would otherwise receive null.
        ButterKnife.bind(this, popUpView);
        setContentView(popUpView);
        setBackgroundDrawable(background);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10f);
        }

        // When brightness control is hidden, the seek bar and its prompt are removed from the
        // layout, and no seek bar listener is installed below.
        if (AppUtils.isBrightnessControlHidden(context)) {
            clSeekBar.setVisibility(View.GONE);
            tvPromptBrightness.setVisibility(View.GONE);
        }

        // The popup takes touches but not focus, and touches outside its bounds are not delivered
        // to it.
        setTouchable(true);
        setFocusable(false);
        setOutsideTouchable(false);

        // The tags carry each button's FontTheme to onClickButtonTheme.
        buttonWhiteTheme.setTag(FontTheme.WHITE_THEME);
        buttonBlackTheme.setTag(FontTheme.BLACK_THEME);
        buttonSephiaTheme.setTag(FontTheme.SEPIA_THEME);
        buttonDarkGray.setTag(FontTheme.DARK_GRAY_THEME);

        if (!AppUtils.isBrightnessControlHidden(context)) {
            this.seekBarBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Fires only when the drag ends. A released value of 0 is reported as 1, so
                    // zero brightness never reaches the listener; for example, progress 0 sends 1
                    // and progress 42 sends 42.
                    themeListener.onBrightnessChanged(seekBar.getProgress() == 0 ? 1 : seekBar.getProgress());
                }
            });
        }
    }

    /**
     * Applies the theme's background to both the inner layout and the popup window, then sets the
     * 10-pixel elevation again on Lollipop and later.
     */
    private void updateBackground() {
        lyMain.setBackground(this.settings.theme.getBackgroundDrawable());
        setBackgroundDrawable(this.settings.theme.getBackgroundDrawable());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            setElevation(10f);
        }
    }

    private void updateBrightnessIcons() {
        // Color.parseColor throws IllegalArgumentException if the theme's color string is not a
        // recognized color. The same holds for every parseColor call in this class.
        ibBrightHigh.setColorFilter(Color.parseColor(this.settings.theme.getIconColor()), PorterDuff.Mode.SRC_ATOP);
        ibBrightLow.setColorFilter(Color.parseColor(this.settings.theme.getIconColor()), PorterDuff.Mode.SRC_ATOP);
    }

    // Marks the selected theme button as selected for accessibility and resets the others.
    private void updateContentDescriptions(FontTheme theme, AppCompatImageButton button, String defaultCD) {
        // Each case gives the chosen theme's button its label plus the selected suffix and resets
        // the other three to their plain labels, so repeated selections never stack the suffix.
        switch (theme) {
            case WHITE_THEME:
                this.buttonWhiteTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_WHITE_THEME_READER_BUTTON)
                        + " "
                        + App.getStringResource(R.string.STRING_ITEM_ROW_SELECTED));
                this.buttonBlackTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_BLACK_THEME_READER_BUTTON));
                this.buttonSephiaTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_SEPIA_THEME_READER_BUTTON));
                this.buttonDarkGray.setContentDescription(
                        App.getStringResource(R.string.ACCESSIBILITY_GRAY_THEME));
                break;
            case BLACK_THEME:
                this.buttonBlackTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_BLACK_THEME_READER_BUTTON)
                        + " "
                        + App.getStringResource(R.string.STRING_ITEM_ROW_SELECTED));
                this.buttonWhiteTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_WHITE_THEME_READER_BUTTON));
                this.buttonSephiaTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_SEPIA_THEME_READER_BUTTON));
                this.buttonDarkGray.setContentDescription(
                        App.getStringResource(R.string.ACCESSIBILITY_GRAY_THEME));
                break;
            case SEPIA_THEME:
                this.buttonSephiaTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_SEPIA_THEME_READER_BUTTON)
                        + " "
                        + App.getStringResource(R.string.STRING_ITEM_ROW_SELECTED));
                this.buttonWhiteTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_WHITE_THEME_READER_BUTTON));
                this.buttonBlackTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_BLACK_THEME_READER_BUTTON));
                this.buttonDarkGray.setContentDescription(
                        App.getStringResource(R.string.ACCESSIBILITY_GRAY_THEME));
                break;
            case DARK_GRAY_THEME:
                this.buttonDarkGray.setContentDescription(
                        App.getStringResource(R.string.ACCESSIBILITY_GRAY_THEME)
                        + " "
                        + App.getStringResource(R.string.STRING_ITEM_ROW_SELECTED));
                this.buttonWhiteTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_WHITE_THEME_READER_BUTTON));
                this.buttonBlackTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_BLACK_THEME_READER_BUTTON));
                this.buttonSephiaTheme.setContentDescription(
                        App.getStringResource(R.string.STRING_SEPIA_THEME_READER_BUTTON));
                break;
            default:
                break;
        }

    }

    /**
     * Reached only through refreshColors, and only when brightness control is shown.
     */
    private void updateSeekBarColors() {
        this.seekBarBrightness.getProgressDrawable().setColorFilter(
                Color.parseColor(this.settings.theme.getSeekBarColor()), PorterDuff.Mode.SRC_ATOP);
        this.seekBarBrightness.getThumb().setColorFilter(Color.parseColor(this.settings.theme.getSeekBarColor()), PorterDuff.Mode.SRC_ATOP);
    }

    private void updatePromptColors() {
        // The brightness prompt is skipped when it is hidden, while the background-color prompt is
        // always recolored.
        if (!AppUtils.isBrightnessControlHidden(context)) {
            tvPromptBrightness.setTextColor(Color.parseColor(this.settings.theme.getTextColor()));
        }
        tvPromptBkgColor.setTextColor(Color.parseColor(this.settings.theme.getTextColor()));
    }

    /**
     * Requires settings to be set. The icon and seek bar tints are applied only when brightness
     * control is shown.
     */
    private void refreshColors() {
        updatePromptColors();
        updateBackground();
        if (!AppUtils.isBrightnessControlHidden(context)) {
            updateBrightnessIcons();
            updateSeekBarColors();
        }
    }

    /**
     * Order matters. The theme is stored in settings before refreshColors reads it. All check
     * marks are cleared before the shared drawableCheck is tinted with the theme's check color and
     * placed on the one matching button. A null theme throws inside refreshColors before the
     * listener is notified. A theme outside these four cases is still recolored and reported, but
     * leaves no button checked.
     */
    private void selectTheme(FontTheme theme) {
        this.settings.theme = theme;
        refreshColors();
        this.themeListener.onThemeSelected(theme);
        this.buttonWhiteTheme.setImageDrawable(null);
        this.buttonBlackTheme.setImageDrawable(null);
        this.buttonSephiaTheme.setImageDrawable(null);
        this.buttonDarkGray.setImageDrawable(null);
        this.drawableCheck.setColorFilter(Color.parseColor(theme.getCheckColor()), PorterDuff.Mode.SRC_ATOP);

        switch (theme) {
            case WHITE_THEME:
                this.buttonWhiteTheme.setImageDrawable(this.drawableCheck);
                updateContentDescriptions(theme, this.buttonWhiteTheme,
                        this.buttonWhiteTheme.getContentDescription()
                                + " "
                                + App.getStringResource(R.string.STRING_ITEM_ROW_SELECTED));
                break;
            case BLACK_THEME:
                this.buttonBlackTheme.setImageDrawable(this.drawableCheck);
                updateContentDescriptions(theme, this.buttonBlackTheme,
                        this.buttonBlackTheme.getContentDescription()
                                + " "
                                + App.getStringResource(R.string.STRING_ITEM_ROW_SELECTED));
                break;
            case SEPIA_THEME:
                this.buttonSephiaTheme.setImageDrawable(this.drawableCheck);
                updateContentDescriptions(theme, this.buttonSephiaTheme,
                        this.buttonSephiaTheme.getContentDescription()
                                + " "
                                + App.getStringResource(R.string.STRING_ITEM_ROW_SELECTED));
                break;
            case DARK_GRAY_THEME:
                this.buttonDarkGray.setImageDrawable(this.drawableCheck);
                updateContentDescriptions(theme, this.buttonDarkGray,
                        this.buttonDarkGray.getContentDescription()
                                + " "
                                + App.getStringResource(R.string.STRING_ITEM_ROW_SELECTED));
                break;
            default:
                break;
        }
    }

    /**
     * Must be called before the popup is used. Selecting the stored theme here also calls
     * onThemeSelected, so opening the popup reports the current theme to the listener once.
     */
    public void setSettings(ReaderSettings settings) {
        this.settings = settings;
        if (!AppUtils.isBrightnessControlHidden(context)) {
            // The stored brightness is passed as is; SeekBar clamps it into its own range.
            this.seekBarBrightness.setProgress(settings.brightness);
        }
        selectTheme(settings.theme);
        refreshColors();
    }

    /**
     * The FontTheme comes from the tag each button received in the constructor.
     */
    @OnClick({R.id.buttonA, R.id.buttonB, R.id.buttonC, R.id.buttonD})
    public void onClickButtonTheme(View view) {
        selectTheme((FontTheme) view.getTag());
    }
}
