/*
 * Shows a floating media-control pop-up whose buttons and speed bar report to a
 * ReaderThemeProvider. The constructor inflates the layout, binds its views, installs the
 * play/pause drawable and sets up both seek bars. Theming is deferred to showAtLocation, which
 * reads the current settings from the controller and tints everything. The volume bar talks
 * directly to the music stream through App's AudioManager. The speed bar keeps speedRate and hands
 * it to the controller when a drag ends, while button clicks are routed by view id to controller
 * methods.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import reader.settings.ReaderSettings;

import butterknife.BindDrawable;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import es.velvitro.digitalbaseltd.R;

import java.text.DecimalFormat;

import velvitro.reader.base.view.App;
import velvitro.reader.utils.widgets.BasePopUpWindow;
import velvitro.reader.utils.widgets.PlayPauseDrawable;

public class MediaPopUpWindow extends BasePopUpWindow {
  @BindView(R.id.next)
  AppCompatImageButton ibNext;

  @BindView(R.id.prev)
  AppCompatImageButton ibPrev;

  @BindView(R.id.lyMain)
  LinearLayout mLyMain;

  @BindView(R.id.toggleplay)
  AppCompatImageButton mTogglePlay;

  @BindView(R.id.playspeedseekbar)
  SeekBar mSpeedSeekBar;

  /**
   * Bound to the playrateseekbar id but used for music volume; see setupSeekBars.
   */
  @BindView(R.id.playrateseekbar)
  SeekBar mVolumeSeekBar;

  @BindView(R.id.speedratelabel)
  AppCompatTextView mSpeedLabel;

  @BindView(R.id.ivVolumeDown)
  AppCompatImageView ivVolumeDown;

  @BindView(R.id.ivVolumeUp)
  AppCompatImageView ivVolumeUp;

  @BindView(R.id.ivSpeed)
  AppCompatImageView ivSpeed;

  private final ReaderThemeProvider controller;
  private final PlayPauseDrawable playIcon;
  /**
   * Null until showAtLocation runs, and every tint method reads it, so applyTheme must not run
   * earlier.
   */
  private ReaderSettings settings;

  /**
   * Filled during ButterKnife.bind, so it is null until the constructor's bind call has run.
   */
  @BindDrawable(R.drawable.background_floating_pop_up_a)
  Drawable background;

  /**
   * Current playback speed as a multiplier; starts at 1.0 and stays in 0.5 to 2.0 through the seek
   * bar mapping.
   */
  private double speedRate = 1.0D;

  /**
   * Prints one optional decimal followed by x: 1.25 prints as 1.2x under DecimalFormat's half-even
   * rounding, and 2.0 prints as 2x.
   */
  DecimalFormat speedFormat = new DecimalFormat("#.#x");


  public MediaPopUpWindow(Context context,
                          ReaderThemeProvider controllerParam) {
    super(context);
    controller = controllerParam;

    // Inflated with no parent because the view is hosted by this pop-up through setContentView
    // below.
    View popupView = LayoutInflater.from(context)
        .inflate(R.layout.layout_popup_mediaoverlay, null, false);

    // Must run before the lines that follow, because it fills the view fields and background that
    // they read.
    ButterKnife.bind(this, popupView);

    setContentView(popupView);
    // This is only the starting background; applyBackground replaces it with the theme's drawable
    // on each show.
    setBackgroundDrawable(background);
    // PopupWindow elevation exists only from Lollipop on, hence the version check.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
      setElevation(10);

    // The drawable needs the bound toggle button, so it is created after binding; it starts on the
    // pause icon.
    playIcon = new PlayPauseDrawable(mTogglePlay);
    playIcon.showPauseIcon(false);

    mTogglePlay.setImageDrawable(playIcon);

    // The pop-up takes taps on its own controls but does not take focus from the window
    // underneath, and touches outside it do not dismiss it.
    setTouchable(true);

    setFocusable(false);

    setOutsideTouchable(false);

    // Runs last because it needs the bound seek bars and label; it does not touch settings, which
    // is still null here.
    setupSeekBars();

  }

  private void applyBackground() {
    mLyMain.setBackground(settings.theme.getBackgroundDrawable());
    setBackgroundDrawable(settings.theme.getBackgroundDrawable());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setElevation(10);
    }
  }

  /**
   * Each tint parses the theme's colour string, and Color.parseColor throws
   * IllegalArgumentException if the string is not a valid colour. SRC_IN keeps each icon's shape
   * and replaces its colour.
   */
  private void tintIcons() {
    ivVolumeUp.setColorFilter(Color.parseColor(settings.theme.getIconColor()),
        PorterDuff.Mode.SRC_IN);

    ivVolumeDown.setColorFilter(Color.parseColor(settings.theme.getIconColor()),
        PorterDuff.Mode.SRC_IN);

    ibNext.setColorFilter(Color.parseColor(settings.theme.getIconColor()),
        PorterDuff.Mode.SRC_IN);

    ibPrev.setColorFilter(Color.parseColor(settings.theme.getIconColor()),
        PorterDuff.Mode.SRC_IN);

    mTogglePlay.setColorFilter(Color.parseColor(settings.theme.getIconColor()),
        PorterDuff.Mode.SRC_IN);

    ivSpeed.setColorFilter(Color.parseColor(settings.theme.getIconColor()),
        PorterDuff.Mode.SRC_IN);
  }

  /**
   * Thumb and track of both bars get the same theme colour.
   */
  private void tintSeekBars() {
    mSpeedSeekBar.getThumb().setColorFilter(Color.parseColor(settings.theme.getSeekBarColor()),
        PorterDuff.Mode.SRC_IN);

    mSpeedSeekBar.getProgressDrawable().setColorFilter(Color.parseColor(settings.theme.getSeekBarColor()),
        PorterDuff.Mode.SRC_IN);

    mVolumeSeekBar.getThumb().setColorFilter(Color.parseColor(settings.theme.getSeekBarColor()),
        PorterDuff.Mode.SRC_IN);

    mVolumeSeekBar.getProgressDrawable().setColorFilter(Color.parseColor(settings.theme.getSeekBarColor()),
        PorterDuff.Mode.SRC_IN);
  }

  private void tintSpeedLabel() {
    mSpeedLabel.setTextColor(Color.parseColor(settings.theme.getLabelColor()));
  }

  private void setupSeekBars() {

    // The volume bar mirrors the system music stream: its range is the stream's maximum and its
    // start position is the current level.
    mVolumeSeekBar.setMax(App.getAudioManager().getStreamMaxVolume(AudioManager.STREAM_MUSIC));
    mVolumeSeekBar.setProgress(App.getAudioManager().getStreamVolume(AudioManager.STREAM_MUSIC));

    mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs on programmatic progress changes as well as drags; flags 0 changes the volume
        // without showing the system volume UI.
        App.getAudioManager().setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Empty Method
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // Empty Method
      }
    });

    mSpeedSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Maps progress 0..100 to a speed of 0.5x..2.0x
        speedRate = ((double) progress) / 100.0D * 1.5D + 0.5D;
        // Worked example: progress 50 gives 50/100*1.5+0.5 = 1.25, shown as 1.2x; only the label
        // changes while the thumb moves.
        updateSpeedLabel(speedRate);
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Empty Method
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        // The controller receives the speed once per drag, on release, rather than on every step.
        controller.setBrightness(speedRate);
      }
    });

    setSpeedProgress(speedRate);
  }

  private void setSpeedProgress(double speed) {
    // Inverse of the mapping in onProgressChanged, truncated by the int cast: 1.0 gives
    // 0.5*100/1.5 = 33.3, so progress 33, which maps back to 0.995. The label is then set from the
    // exact speed.
    mSpeedSeekBar.setProgress((int) ((speed - 0.5D) * 100.0D / 1.5D));
    updateSpeedLabel(speed);
  }

  /**
   * Needs settings to be non-null, so it is called only from showAtLocation after settings has
   * been read.
   */
  private void applyTheme() {
    tintIcons();
    tintSpeedLabel();
    applyBackground();
    tintSeekBars();
  }

  private void updateSpeedLabel(double speed) {
    mSpeedLabel.setText(speedFormat.format(speed));
  }

  /**
   * Maps the flag straight onto the drawable: true shows the play icon, false the pause icon.
   */
  public void setPlayIconState(boolean playing) {
    if (playing) {
      playIcon.showPlayIcon(true);
    } else {
      playIcon.showPauseIcon(true);
    }
  }

  /**
   * Shared handler for next, prev and toggleplay, which the binding wires to this method; any
   * other id matches no case and does nothing.
   */
  @OnClick
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.next:
        controller.onReset();
        break;

      case R.id.prev:
        controller.onThemeChanged();
        break;

      case R.id.toggleplay:
          controller.refreshBackground();
          break;
    }
  }

  @Override
  public void showAtLocation(View parent, int gravity, int x, int y) {
    // The window is shown first, then settings are reread from the controller and the theme is
    // reapplied, so each showing reflects the current theme.
    super.showAtLocation(parent, gravity, x, y);
    this.settings = controller.getSettings();
    applyTheme();
  }
}
