/*
 * Wires ThemePopUpWindow's fields to the views of an inflated popup layout. Each id is looked up
 * in source, cast to the field's type and assigned. The four theme buttons also get click
 * listeners that call onClickButtonTheme. The check and background drawables are loaded from
 * source's context. A lookup that finds no view, or a view of the wrong type, throws
 * IllegalStateException naming the field from the description string.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class ThemePopUpWindow_ViewBinding implements Unbinder {
    public ThemePopUpWindow_ViewBinding(final ThemePopUpWindow target, View source) {
        target.lyMain = Utils.findRequiredViewAsType(source, R.id.lyMain, "field 'lyMain'", LinearLayout.class);
        target.seekBarBrightness = Utils.findRequiredViewAsType(source, R.id.seekBarBrightness, "field 'seekBarBrightness'", SeekBar.class);
        target.clSeekBar = Utils.findRequiredViewAsType(source, R.id.clSeekBar, "field 'clSeekBar'", ConstraintLayout.class);
        // Buttons are found and cast in two steps because the same view also receives the click
        // listener; the description names both uses for the error message.
        View whiteThemeView = Utils.findRequiredView(source, R.id.buttonA, "field 'buttonWhiteTheme' and method 'onClickButtonTheme'");
        target.buttonWhiteTheme = Utils.castView(whiteThemeView, R.id.buttonA, "field 'buttonWhiteTheme'", AppCompatImageButton.class);
        // DebouncingOnClickListener ignores clicks on any bound button until the previous click's
        // reset has been posted, so a burst of taps triggers a single selection.
        whiteThemeView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickButtonTheme(v);
                    }
                });
        View blackThemeView = Utils.findRequiredView(source, R.id.buttonB, "field 'buttonBlackTheme' and method 'onClickButtonTheme'");
        target.buttonBlackTheme = Utils.castView(blackThemeView, R.id.buttonB, "field 'buttonBlackTheme'",
                AppCompatImageButton.class);
        blackThemeView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickButtonTheme(v);
                    }
                });
        View sepiaThemeView = Utils.findRequiredView(source, R.id.buttonC, "field 'buttonSephiaTheme' and method 'onClickButtonTheme'");
        target.buttonSephiaTheme = Utils.castView(sepiaThemeView, R.id.buttonC, "field 'buttonSephiaTheme'",
                AppCompatImageButton.class);
        sepiaThemeView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickButtonTheme(v);
                    }
                });
        View darkGrayView = Utils.findRequiredView(source, R.id.buttonD, "field 'buttonDarkGray' and method 'onClickButtonTheme'");
        target.buttonDarkGray = Utils.castView(darkGrayView, R.id.buttonD, "field 'buttonDarkGray'", AppCompatImageButton.class);
        darkGrayView.setOnClickListener(new DebouncingOnClickListener() {
                    @Override
                    public void doClick(View v) {
                        target.onClickButtonTheme(v);
                    }
                });
        // The brightness prompts and icons are required here even when the popup later hides them.
        target.tvPromptBrightness = Utils.findRequiredViewAsType(source, R.id.tvPromptBrightness, "field 'tvPromptBrightness'",
                AppCompatTextView.class);
        target.tvPromptBkgColor = Utils.findRequiredViewAsType(source, R.id.tvPromptBkgColor, "field 'tvPromptBkgColor'",
                AppCompatTextView.class);
        target.ibBrightLow = Utils.findRequiredViewAsType(source, R.id.ibBrightLow, "field 'ibBrightLow'", AppCompatImageButton.class);
        target.ibBrightHigh = Utils.findRequiredViewAsType(source, R.id.ibBrightHigh, "field 'ibBrightHigh'", AppCompatImageButton.class);
        // The drawables come from the source view's context, so they follow that context's theme
        // and configuration.
        Context context = source.getContext();
        target.drawableCheck = ContextCompat.getDrawable(context, R.drawable.i_check_24);
        target.background = ContextCompat.getDrawable(context, R.drawable.background_floating_pop_up_a);
    }

    /**
     * Leaves the target's fields and the buttons' click listeners in place.
     */
    @Override
    public void unbind() {
    }
}
