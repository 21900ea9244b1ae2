/*
 * Assigns the font-family list view, found by id in the inflated layout, to the window's field.
 * The lookup fails if that view is missing or is not a `ListView`.
 */
package velvitro.reader.reader.navigationBar.view.popups;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import es.velvitro.digitalbaseltd.R;

public class FontFamilyWindow_ViewBinding implements Unbinder {


  public FontFamilyWindow_ViewBinding(FontFamilyWindow fontFamilyWindow, View view) {
    fontFamilyWindow.mListView = Utils.findRequiredViewAsType(view, R.id.list_font_family, "field 'mListView'", ListView.class);
  }

  @Override
  public void unbind() {
    // No target reference is kept, so there is nothing to release.
  }

}
