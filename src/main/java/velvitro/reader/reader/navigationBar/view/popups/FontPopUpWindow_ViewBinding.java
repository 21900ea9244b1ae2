/*
 * Wires a FontPopUpWindow to its inflated layout. Each target field is filled with the view found
 * under a fixed id in source, and the buttons and the font-family text get click listeners that
 * forward to the target's handler methods. All of this happens in the constructor in one pass, so
 * the target is usable as soon as construction returns. Paired controls share one handler, which
 * has to tell them apart by the view it receives. Two drawables are also loaded from the source's
 * context, and unbinding releases nothing.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

/**
 * Implements Unbinder so it can be handed back from a bind call; it keeps no fields, so it holds
 * no reference to the target or its views.
 */
public class FontPopUpWindow_ViewBinding implements Unbinder {
  /**
   * A missing id makes findRequiredView throw, and a view of another class makes castView throw;
   * each error names the field from the description string, so the layout and these ids must stay
   * in step. The target's fields are written directly from this class, so they cannot be private.
   */
  public FontPopUpWindow_ViewBinding(final FontPopUpWindow target, View source) {
    View view;
    // The lookup is assigned to view inside the call so the next statement attaches the listener
    // to this exact view. Each setOnClickListener must stay right after its own lookup, because
    // view is reused for the next control. This TextView acts as a button: a tap calls
    // onSpinnerFontFamilyItemSelected.
    target.spinnerFontFamily = Utils.castView(view = Utils.findRequiredView(source, R.id.spinner_font_family, "field 'spinnerFontFamily' and method 'onSpinnerFontFamilyItemSelected'"), R.id.spinner_font_family, "field 'spinnerFontFamily'", TextView.class);
    // DebouncingOnClickListener ignores further clicks until the main thread runs its re-enable
    // step, so a rapid double tap reaches the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSpinnerFontFamilyItemSelected(v);
      }
    });
    // Display-only views: bound as fields with no listener attached.
    target.txtFontType = Utils.findRequiredViewAsType(source, R.id.txtFontType, "field 'txtFontType'", TextView.class);
    target.txtFontSize = Utils.findRequiredViewAsType(source, R.id.txtFontSize, "field 'txtFontSize'", TextView.class);
    target.txtMargins = Utils.findRequiredViewAsType(source, R.id.txtMargins, "field 'txtMargins'", TextView.class);
    target.txtLineSpacing = Utils.findRequiredViewAsType(source, R.id.txtLineSpacing, "field 'txtLineSpacing'", TextView.class);
    target.txtColumns = Utils.findRequiredViewAsType(source, R.id.txtColumns, "field 'txtColumns'", TextView.class);
    target.clMain = Utils.findRequiredViewAsType(source, R.id.clMain, "field 'clMain'", ConstraintLayout.class);
    target.ivExpand = Utils.findRequiredViewAsType(source, R.id.ivExpand, "field 'ivExpand'", AppCompatImageView.class);
    // Font down and font up both call onFontClick, so the handler must use the clicked view's id
    // to choose the direction.
    target.buttonFontDown = Utils.castView(view = Utils.findRequiredView(source, R.id.font_down, "field 'buttonFontDown' and method 'onFontClick'"), R.id.font_down, "field 'buttonFontDown'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFontClick(v);
      }
    });
    target.buttonFontUp = Utils.castView(view = Utils.findRequiredView(source, R.id.font_up, "field 'buttonFontUp' and method 'onFontClick'"), R.id.font_up, "field 'buttonFontUp'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFontClick(v);
      }
    });
    // The seek bar gets no listener here; any reaction to dragging must be set up by the target
    // itself.
    target.seekBarFontSize = Utils.findRequiredViewAsType(source, R.id.seekBarFontSize, "field 'seekBarFontSize'", SeekBar.class);
    // Both line-spacing buttons share onInterlineClick, which must tell them apart by the view
    // passed in.
    target.buttonInterlineDown = Utils.castView(view = Utils.findRequiredView(source, R.id.font_interline_down, "field 'buttonInterlineDown' and method 'onInterlineClick'"), R.id.font_interline_down, "field 'buttonInterlineDown'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInterlineClick(v);
      }
    });
    target.buttonInterlineUp = Utils.castView(view = Utils.findRequiredView(source, R.id.font_interline_up, "field 'buttonInterlineUp' and method 'onInterlineClick'"), R.id.font_interline_up, "field 'buttonInterlineUp'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onInterlineClick(v);
      }
    });
    target.seekBarLineSpacing = Utils.findRequiredViewAsType(source, R.id.seekBarLineSpacing, "field 'seekBarLineSpacing'", SeekBar.class);
    // Both margin buttons share onMarginClick, again told apart only by the clicked view.
    target.buttonMarginDown = Utils.castView(view = Utils.findRequiredView(source, R.id.font_margin_down, "field 'buttonMarginDown' and method 'onMarginClick'"), R.id.font_margin_down, "field 'buttonMarginDown'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarginClick(v);
      }
    });
    target.buttonMarginUp = Utils.castView(view = Utils.findRequiredView(source, R.id.font_margin_up, "field 'buttonMarginUp' and method 'onMarginClick'"), R.id.font_margin_up, "field 'buttonMarginUp'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onMarginClick(v);
      }
    });
    target.seekBarMargins = Utils.findRequiredViewAsType(source, R.id.seekBarMargins, "field 'seekBarMargins'", SeekBar.class);
    // The two column buttons each get their own handler, unlike the paired up/down buttons above.
    target.columnOne = Utils.castView(view = Utils.findRequiredView(source, R.id.column_one, "field 'columnOne' and method 'onClickColumnOne'"), R.id.column_one, "field 'columnOne'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColumnOne(v);
      }
    });
    target.columnTwo = Utils.castView(view = Utils.findRequiredView(source, R.id.column_two, "field 'columnTwo' and method 'onClickColumnTwo'"), R.id.column_two, "field 'columnTwo'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickColumnTwo(v);
      }
    });
    // Three alignment controls share onClickAlign, which must tell them apart by the clicked view.
    target.alignLeft = Utils.castView(view = Utils.findRequiredView(source, R.id.alignLeft, "field 'alignLeft' and method 'onClickAlign'"), R.id.alignLeft, "field 'alignLeft'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlign(v);
      }
    });
    target.alignJustify = Utils.castView(view = Utils.findRequiredView(source, R.id.alignJustify, "field 'alignJustify' and method 'onClickAlign'"), R.id.alignJustify, "field 'alignJustify'", AppCompatImageButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlign(v);
      }
    });
    // alignDefault is cast to AppCompatButton rather than an image button, so the layout must
    // declare a view of that class under this id or castView throws.
    target.alignDefault = Utils.castView(view = Utils.findRequiredView(source, R.id.alignDefault, "field 'alignDefault' and method 'onClickAlign'"), R.id.alignDefault, "field 'alignDefault'", AppCompatButton.class);
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickAlign(v);
      }
    });
    target.txtAlign = Utils.findRequiredViewAsType(source, R.id.txtAlign, "field 'txtAlign'", AppCompatTextView.class);
    // The drawables are resolved through the source view's context, so they follow that context's
    // theme.
    Context context = source.getContext();
    // background and backgroundMargin are drawables, not views; they are loaded once here and
    // stored on the target for its own use.
    target.background = ContextCompat.getDrawable(context, R.drawable.background_floating_pop_up_a);
    target.backgroundMargin = ContextCompat.getDrawable(context, R.drawable.background_search_radius);
  }

  /**
   * Releases nothing: the views, listeners and drawables assigned above stay on the target after
   * unbind.
   */
  public void unbind() {
  }
}
