/*
 * Shows a list of font families in a popup and reports the user's choice to the controller. Setup
 * binds the list, attaches the adapter and sizes the list to fit every row. When a touch on the
 * list ends, the row under the finger is looked up, its adapter item goes to
 * `controller.setFontFamily`, and the popup dismisses itself. Each time it is shown, it first
 * checks the row whose index comes from the controller's current settings.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import es.velvitro.digitalbaseltd.R;

import velvitro.reader.utils.widgets.BasePopUpWindow;

public class FontFamilyWindow extends BasePopUpWindow {

  /**
   * Source of the current settings and receiver of the chosen family.
   */
  private final ReaderPopUpCallbacks controller;
  private FontFamilyAdapter adapter;

  @BindView(R.id.list_font_family)
  ListView mListView;

  public FontFamilyWindow(Context context, ReaderPopUpCallbacks controller) {
    super(context);
    this.controller = controller;
    initView(context);
  }

  private void initView(Context context) {

    View rootView = LayoutInflater.from(context).inflate(R.layout.layout_popup_font_family, null, false);

    // Binding assigns `mListView`, so it must run before the list is configured below.
    ButterKnife.bind(this, rootView);

    setContentView(rootView);
    setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    // Lollipop and later get an elevation shadow. Older versions get a framed dialog drawable on
    // the root instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      setElevation(10f);
    } else {
      rootView.setBackgroundResource(android.R.drawable.dialog_holo_light_frame);
    }
    setTouchable(true);
    setFocusable(false);
    setOutsideTouchable(true);

    adapter = new FontFamilyAdapter(context);
    mListView.setAdapter(adapter);
    // The handler returns false, so the list still handles the same touch normally, for scrolling
    // and row highlighting.
    mListView.setOnTouchListener((v, event) -> onListTouch(v, event));
    adjustListHeight(mListView);
  }

  private boolean onListTouch(View v, MotionEvent event) {

    if (event.getAction() == MotionEvent.ACTION_UP) {
      // `pointToPosition` returns -1 when the point is on no row, for example on a divider. In
      // that case the first item is used.
      int position = mListView.pointToPosition((int) event.getX(), (int) event.getY());
      controller.setFontFamily(adapter.getItem(position >= 0 ? position : 0));
      dismiss();
    }

    return false;
  }

  /**
   * Sums the natural height of every row plus the dividers between rows. For example, 5 rows of
   * 48px with a 1px divider give 240 + 4 = 244px. A list with no adapter is left unchanged.
   */
  private void adjustListHeight(ListView listView) {
    ListAdapter listAdapter = listView.getAdapter();
    if (listAdapter == null) {
      return;
    }
    int totalHeight = 0;
    for (int i = 0; i < listAdapter.getCount(); i++) {
      View listItem = listAdapter.getView(i, null, listView);
      // Zero specs are UNSPECIFIED, so each row reports the height it wants with no limit.
      listItem.measure(0, 0);
      totalHeight += listItem.getMeasuredHeight();
    }

    ViewGroup.LayoutParams par = listView.getLayoutParams();
    par.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
    listView.setLayoutParams(par);
    listView.requestLayout();
  }

  @Override public void showAtLocation(View parent, int gravity, int x, int y) {
    // This expects the family's `getIndex()` to match the adapter position of that family.
    mListView.setItemChecked(controller.getSettings().fontFamily.getIndex(), true);
    super.showAtLocation(parent, gravity, x, y);
  }
}
