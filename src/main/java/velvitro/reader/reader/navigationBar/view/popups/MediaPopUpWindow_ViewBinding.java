/*
 * Binds a MediaPopUpWindow to its inflated layout in one constructor pass. Ten views are looked up
 * by id and stored in the target's fields, and the toggle, next and prev buttons get click
 * listeners that all forward to the target's single onClick. The pop-up's background drawable is
 * also loaded from the source's context. MediaPopUpWindow relies on this running inside its
 * ButterKnife.bind call before it uses any of these fields.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class MediaPopUpWindow_ViewBinding implements Unbinder {
  /**
   * A missing or mistyped view makes the lookup throw with the field name from the description, so
   * the inflated layout must keep these ids.
   */
  public MediaPopUpWindow_ViewBinding(final MediaPopUpWindow target, View source) {
    View view;
    target.mLyMain = Utils.findRequiredViewAsType(source, R.id.lyMain, "field 'mLyMain'", LinearLayout.class);
    // All three buttons forward to onClick, which switches on the view id; the debouncing listener
    // ignores a repeat tap until the first has been handled.
    target.mTogglePlay = Utils.castView(view = Utils.findRequiredView(source, R.id.toggleplay, "field 'mTogglePlay' and method 'onClick'"), R.id.toggleplay, "field 'mTogglePlay'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // mVolumeSeekBar is bound to playrateseekbar and mSpeedSeekBar to playspeedseekbar; swapping
    // these ids would swap which bar controls volume.
    target.mVolumeSeekBar = Utils.findRequiredViewAsType(source, R.id.playrateseekbar, "field 'mVolumeSeekBar'", SeekBar.class);
    target.mSpeedSeekBar = Utils.findRequiredViewAsType(source, R.id.playspeedseekbar, "field 'mSpeedSeekBar'", SeekBar.class);
    target.mSpeedLabel = Utils.findRequiredViewAsType(source, R.id.speedratelabel, "field 'mSpeedLabel'", AppCompatTextView.class);
    target.ibNext = Utils.castView(view = Utils.findRequiredView(source, R.id.next, "field 'ibNext' and method 'onClick'"), R.id.next, "field 'ibNext'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ibPrev = Utils.castView(view = Utils.findRequiredView(source, R.id.prev, "field 'ibPrev' and method 'onClick'"), R.id.prev, "field 'ibPrev'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.ivVolumeDown = Utils.findRequiredViewAsType(source, R.id.ivVolumeDown, "field 'ivVolumeDown'", AppCompatImageView.class);
    target.ivVolumeUp = Utils.findRequiredViewAsType(source, R.id.ivVolumeUp, "field 'ivVolumeUp'", AppCompatImageView.class);
    target.ivSpeed = Utils.findRequiredViewAsType(source, R.id.ivSpeed, "field 'ivSpeed'", AppCompatImageView.class);
    // Stored as target.background, which the pop-up's constructor sets as its initial window
    // background right after binding.
    target.background = ContextCompat.getDrawable(source.getContext(), R.drawable.background_floating_pop_up_a);
  }

  /**
   * Releases nothing; the bound fields and listeners stay in place.
   */
  public void unbind() {
  }
}
