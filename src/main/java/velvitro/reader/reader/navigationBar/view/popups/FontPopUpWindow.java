/*
 * Runs a popup of reading settings: font family, font size, line spacing, margins, text alignment
 * and column count. Each control sends a new value to the `ReaderPopUpCallbacks` controller. Then
 * `reloadSettings` reads `controller.getSettings()` again and refreshes the texts, seek bars and
 * theme colours. The views therefore show the controller's state, not state kept here. The cached
 * `settings` field is read by the tint and step methods, so it must be loaded (`showAtLocation`
 * does this) before they run. A nested `FontFamilyWindow` opens over the anchor view, and when it
 * is dismissed this popup reloads to show the new family.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.digitalbaseltd.R;

import reader.settings.ReaderSettings;

import velvitro.reader.base.view.App;
import velvitro.reader.reader.navigationBar.view.model.ColumnCount;
import velvitro.reader.reader.navigationBar.view.model.FontSize;
import velvitro.reader.reader.navigationBar.view.model.LineSpacing;
import velvitro.reader.reader.navigationBar.view.model.Margin;
import velvitro.reader.reader.navigationBar.view.model.TextAlign;
import velvitro.reader.utils.data.AnalyticsTracker;
import velvitro.reader.utils.widgets.BasePopUpWindow;

public class FontPopUpWindow extends BasePopUpWindow {

  @BindDrawable(R.drawable.background_floating_pop_up_a)
  Drawable background;

  @BindDrawable(R.drawable.background_search_radius)
  Drawable backgroundMargin;

  @BindView(R.id.ivExpand)
  AppCompatImageView ivExpand;

  @BindView(R.id.spinner_font_family)
  TextView spinnerFontFamily;

  @BindView(R.id.font_down)
  AppCompatImageButton buttonFontDown;

  @BindView(R.id.font_up)
  AppCompatImageButton buttonFontUp;

  @BindView(R.id.font_interline_down)
  AppCompatImageButton buttonInterlineDown;

  @BindView(R.id.font_interline_up)
  AppCompatImageButton buttonInterlineUp;

  @BindView(R.id.font_margin_down)
  AppCompatImageButton buttonMarginDown;

  @BindView(R.id.font_margin_up)
  AppCompatImageButton buttonMarginUp;

  @BindView(R.id.txtAlign)
  AppCompatTextView txtAlign;

  @BindView(R.id.txtColumns)
  TextView txtColumns;

  @BindView(R.id.txtFontSize)
  TextView txtFontSize;

  @BindView(R.id.txtFontType)
  TextView txtFontType;

  @BindView(R.id.txtLineSpacing)
  TextView txtLineSpacing;

  @BindView(R.id.txtMargins)
  TextView txtMargins;

  @BindView(R.id.alignDefault)
  AppCompatButton alignDefault;

  @BindView(R.id.alignJustify)
  AppCompatImageButton alignJustify;

  @BindView(R.id.alignLeft)
  AppCompatImageButton alignLeft;

  @BindView(R.id.column_one)
  AppCompatImageButton columnOne;

  @BindView(R.id.column_two)
  AppCompatImageButton columnTwo;

  @BindView(R.id.seekBarFontSize)
  SeekBar seekBarFontSize;

  @BindView(R.id.seekBarLineSpacing)
  SeekBar seekBarLineSpacing;

  @BindView(R.id.seekBarMargins)
  SeekBar seekBarMargins;

  @BindView(R.id.clMain)
  ConstraintLayout clMain;

  // ----------------------------
  // Controllers
  // ----------------------------
  private final FontFamilyWindow fontFamilyWindow;
  /**
   * Every change made in this popup goes through this controller, and every refresh reads its
   * settings.
   */
  ReaderPopUpCallbacks controller;

  // --------------------------------
  // Auxiliar fields
  // --------------------------------
  ReaderSettings settings;
  /**
   * Set in `showAtLocation` and used as the parent for the font-family window. It is null until
   * the first show.
   */
  View anchorView;
  View rootView;

  public FontPopUpWindow(Context context, ReaderPopUpCallbacks controller) {
    super(context);
    this.controller = controller;
    rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_font, null, false);

    ButterKnife.bind(this, rootView);

    setContentView(rootView);
    // `background` is injected by the bind call above, so binding must come first.
    // `applyBackground` later replaces it with the theme background.
    setBackgroundDrawable(background);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setElevation(10f);
    }
    setTouchable(true);
    setFocusable(false);
    setOutsideTouchable(false);

    fontFamilyWindow = new FontFamilyWindow(context, this.controller);
    // Choosing a family dismisses the nested window, and this reload then shows the new family
    // name.
    fontFamilyWindow.setOnDismissListener(this::reloadSettings);
  }

  // --------------------------
  // Private utility methods
  // --------------------------

  private void applyBackground() {
    // The content layout and the window both take the theme's popup background.
    clMain.setBackground(settings.fontTheme.getPopupBackground());
    setBackgroundDrawable(settings.fontTheme.getPopupBackground());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setElevation(10f);
    }
    // `refreshAlignButtons` runs after this in `applyAllStyles` and resets this background
    // according to the current alignment.
    alignLeft.setBackgroundDrawable(settings.fontTheme.getButtonBackground(true));
  }

  private void updateAlignButtons() {
    // Text-align values 0, 1 and 2 highlight left, justify and default in turn. The matching
    // button gets the theme's selected background and colour, and the others get the unselected
    // ones. `Color.parseColor` throws if the theme's colour string cannot be parsed.
    settings = controller.getSettings();
    alignLeft.setBackgroundDrawable(
        settings.fontTheme.getButtonBackground(settings.textAlign.getValue() == 0));
    alignJustify.setBackgroundDrawable(
        settings.fontTheme.getButtonBackground(settings.textAlign.getValue() == 1));
    alignDefault.setBackgroundDrawable(
        settings.fontTheme.getButtonBackground(settings.textAlign.getValue() == 2));

    alignLeft.setColorFilter(Color.parseColor(
        settings.fontTheme.getButtonColor(settings.textAlign.getValue() == 0)),
        PorterDuff.Mode.SRC_IN);

    alignJustify.setColorFilter(Color.parseColor(
        settings.fontTheme.getButtonColor(settings.textAlign.getValue() == 1)),
        Mode.SRC_IN);

    alignDefault.setTextColor(Color.parseColor(settings.fontTheme.getButtonColor(
        settings.textAlign.getValue() == 2)));
  }

  private void refreshAlignButtons() {
    updateAlignButtons();
    updateColumnButtons();
  }

  private void updateColumnButtons() {
    // Column value 0 highlights `columnOne` and value 1 highlights `columnTwo`. Any other value
    // leaves both buttons unselected.
    settings = controller.getSettings();
    columnOne.setBackgroundDrawable(
        settings.fontTheme.getButtonBackground(settings.columnCount.getValue() == 0));
    columnTwo.setBackgroundDrawable(
        settings.fontTheme.getButtonBackground(settings.columnCount.getValue() == 1));

    columnOne.setColorFilter(Color.parseColor(
        settings.fontTheme.getButtonColor(settings.columnCount.getValue() == 0)),
        Mode.SRC_IN);

    columnTwo.setColorFilter(Color.parseColor(
        settings.fontTheme.getButtonColor(settings.columnCount.getValue() == 1)),
        Mode.SRC_IN);
  }

  private void tintIconButtons() {
    // Gives the seven step and expand icons the theme's icon colour, read from the cached
    // `settings`.
    for (ImageView icon : new ImageView[] {
        buttonFontUp, buttonFontDown, buttonInterlineUp, buttonInterlineDown, buttonMarginUp,
        buttonMarginDown, ivExpand
    }) {
      icon.setColorFilter(Color.parseColor(settings.fontTheme.getIconColor()), Mode.SRC_IN);
    }
  }

  private void tintSeekBars() {
    // Each of the three bars gets the same theme colour on both its thumb and its progress
    // drawable.
    seekBarFontSize.getThumb()
        .setColorFilter(Color.parseColor(settings.fontTheme.getSeekBarColor()), PorterDuff.Mode.SRC_IN);
    seekBarFontSize.getProgressDrawable()
        .setColorFilter(Color.parseColor(settings.fontTheme.getSeekBarColor()), PorterDuff.Mode.SRC_IN);
    seekBarLineSpacing.getThumb()
        .setColorFilter(Color.parseColor(settings.fontTheme.getSeekBarColor()), Mode.SRC_IN);
    seekBarLineSpacing.getProgressDrawable()
        .setColorFilter(Color.parseColor(settings.fontTheme.getSeekBarColor()), Mode.SRC_IN);
    seekBarMargins.getThumb()
        .setColorFilter(Color.parseColor(settings.fontTheme.getSeekBarColor()), Mode.SRC_IN);
    seekBarMargins.getProgressDrawable()
        .setColorFilter(Color.parseColor(settings.fontTheme.getSeekBarColor()), Mode.SRC_IN);
  }

  private void tintFontFamilyText() {
    spinnerFontFamily.setTextColor(Color.parseColor(settings.fontTheme.getFontFamilyColor()));
  }

  private void tintTextLabels() {
    for (TextView view : new TextView[] {
        txtFontType, txtFontSize, txtMargins, txtLineSpacing, txtColumns, txtAlign
    }) {
      view.setTextColor(Color.parseColor(settings.fontTheme.getLabelColor()));
    }
  }

  private void decreaseFontSize() {
    // No clamp here, because `setFontSize` keeps the index inside the enum range.
    int fontSizeIndex = settings.fontSize.getValue() - 1;
    setFontSize(fontSizeIndex);
  }

  private void decreaseLineSpacing() {
    int spacingIndex = settings.lineSpacing.getValue() - 1;
    // The value is used directly as an index into `values()`. This clamp, and the one in
    // `increaseLineSpacing`, keep it between `M_MINIMUM` and `M_ULTRA_LARGE`. The margin step
    // methods do the same.
    if (spacingIndex < LineSpacing.M_MINIMUM.getValue()) spacingIndex = LineSpacing.M_MINIMUM.getValue();
    controller.setSpacingListener(LineSpacing.values()[spacingIndex]);
  }

  private void decreaseMargin() {
    int marginIndex = settings.margin.getValue() - 1;
    if (marginIndex < Margin.M_MINIMUM.getValue()) marginIndex = Margin.M_MINIMUM.getValue();
    controller.setMarginListener(Margin.values()[marginIndex]);
  }

  private void increaseFontSize() {
    int fontSizeIndex = settings.fontSize.getValue() + 1;
    setFontSize(fontSizeIndex);
  }

  private void increaseLineSpacing() {
    int spacingIndex = settings.lineSpacing.getValue() + 1;
    if (spacingIndex > LineSpacing.M_ULTRA_LARGE.getValue() ) spacingIndex = LineSpacing.M_ULTRA_LARGE.getValue() ;
    controller.setSpacingListener(LineSpacing.values()[spacingIndex]);
  }

  private void increaseMargin() {
    int marginIndex = settings.margin.getValue() + 1;
    if (marginIndex > Margin.M_ULTRA_LARGE.getValue()) marginIndex = Margin.M_ULTRA_LARGE.getValue();
    controller.setMarginListener(Margin.values()[marginIndex]);
  }

  private void setSeekBarListeners() {
    // Each bar's progress is used directly as an enum index. The from-user flag is ignored, so
    // later `setProgress` calls in `populateViews` also send the displayed value back to the
    // controller when progress changes.
    seekBarFontSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        setFontSize(i);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    seekBarLineSpacing.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        controller.setSpacingListener(LineSpacing.values()[i]);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
    seekBarMargins.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        controller.setMarginListener(Margin.values()[i]);
      }

      @Override public void onStartTrackingTouch(SeekBar seekBar) {
      }

      @Override public void onStopTrackingTouch(SeekBar seekBar) {
      }
    });
  }

  private void populateViews() {
    // Each max is set before its progress because a `SeekBar` clamps progress to the current max.
    // Setting progress first could cut the value short.
    spinnerFontFamily.setText(settings.fontFamily.getName());
    seekBarFontSize.setMax(FontSize.TS_MEGA_ULTRA_LARGE.getValue());
    seekBarFontSize.setProgress(settings.fontSize.getValue());
    seekBarLineSpacing.setMax(LineSpacing.M_ULTRA_LARGE.getValue());
    seekBarLineSpacing.setProgress(settings.lineSpacing.getValue());
    seekBarMargins.setMax(Margin.M_ULTRA_LARGE.getValue());
    seekBarMargins.setProgress(settings.margin.getValue());
    // Styles are applied after the values so that the colours follow the theme currently in
    // `settings`.
    applyAllStyles();
    // Listeners are installed after the first `setProgress` calls and are replaced on each later
    // call.
    setSeekBarListeners();
  }

  private void showFontFamilyWindow() {
    // `Gravity.CENTER` with zero offsets places the family list in the middle of the anchor's
    // window.
    fontFamilyWindow.showAtLocation(anchorView, Gravity.CENTER, 0, 0);
  }

  private void applyAllStyles() {
    tintIconButtons();
    tintTextLabels();
    applyBackground();
    refreshAlignButtons();
    tintSeekBars();
    tintFontFamilyText();
  }

  private void setFontSize(int i) {
    // Clamps to the ends of the range so that `values()[i]` only ever sees an inner index. For
    // example, an index past the top sends `TS_MEGA_ULTRA_LARGE`, and an index at or below the
    // bottom sends `TS_MINIMUM`.
    if (i <= FontSize.TS_MINIMUM.getValue()) {
      controller.setThemeListener(FontSize.TS_MINIMUM);
    } else if (i >= FontSize.TS_MEGA_ULTRA_LARGE.getValue()) {
      controller.setThemeListener(FontSize.TS_MEGA_ULTRA_LARGE);
    } else {
      controller.setThemeListener(FontSize.values()[i]);
    }
  }

  private void reloadSettings() {
    // Re-reads the controller's settings and redraws everything, seek-bar positions included.
    settings = controller.getSettings();
    populateViews();
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Closes the nested family window too, so it cannot stay on screen after this popup is gone.
    fontFamilyWindow.dismiss();
  }

  // --------------------------
  // Event handler methods
  // --------------------------

  @OnClick
  void onClickAlign(View view) {
    // Each known button logs its analytics event and then sends its alignment. Any other id only
    // refreshes the buttons, which re-read the settings.
    switch (view.getId()) {
      case R.id.alignDefault:
        AnalyticsTracker.getInstance().trackEvent("EVENT_ALIGN_DEFAULT");
        controller.setAlignListener(TextAlign.DEFAULT);
        break;
      case R.id.alignJustify:
        AnalyticsTracker.getInstance().trackEvent("EVENT_ALIGN_JUSTIFY");
        controller.setAlignListener(TextAlign.JUSTIFY);
        break;
      case R.id.alignLeft:
        AnalyticsTracker.getInstance().trackEvent("EVENT_ALIGN_LEFT");
        controller.setAlignListener(TextAlign.LEFT);
        break;
    }
    updateAlignButtons();
  }

  @OnClick
  void onClickColumnOne(View view) {
    // Sends the column change and then re-highlights only the column buttons from the updated
    // settings.
    controller.setColumnsListener(ColumnCount.SINGLE);
    AnalyticsTracker.getInstance().trackEvent("EVENT_READER_ONE_COLUMN");
    updateColumnButtons();
  }

  @OnClick
  void onClickColumnTwo(View view) {
    controller.setColumnsListener(ColumnCount.DOUBLE);
    AnalyticsTracker.getInstance().trackEvent("EVENT_READER_TWO_COLUMNS");
    updateColumnButtons();
  }

  @OnClick
  void onFontClick(View view) {
    // After one step up or down, `reloadSettings` moves the seek bar and refreshes the labels to
    // the new size.
    switch (view.getId()) {
      case R.id.font_up:
        increaseFontSize();
        break;
      case R.id.font_down:
        decreaseFontSize();
        break;
    }
    reloadSettings();
  }

  @OnClick
  void onInterlineClick(View view) {
    switch (view.getId()) {
      case R.id.font_interline_up:
        increaseLineSpacing();
        break;
      case R.id.font_interline_down:
        decreaseLineSpacing();
        break;
    }
    reloadSettings();
  }

  @OnClick
  void onMarginClick(View view) {
    switch (view.getId()) {
      case R.id.font_margin_up:
        increaseMargin();
        break;
      case R.id.font_margin_down:
        decreaseMargin();
        break;
    }
    reloadSettings();
  }

  @OnClick
  void onSpinnerFontFamilyItemSelected(View view) {
    // Click handlers run on the UI thread, where `runOnUiThread` executes at once. The family
    // window is therefore shown before the reload below.
    App.getCurrentActivity().runOnUiThread(() -> showFontFamilyWindow());
    reloadSettings();
  }

  @Override public void showAtLocation(View parent, int gravity, int x, int y) {
    // The anchor is stored for the family window, and `settings` is loaded so that the tint
    // methods reached from `reloadSettings` have a snapshot to read.
    super.showAtLocation(parent, gravity, x, y);
    anchorView = parent;
    settings = controller.getSettings();
    reloadSettings();
  }

}
