/*
 * A popup row of three buttons, placed at given coordinates over a text selection. Each button
 * works through the ReaderViewActivity's container fragment. Highlight and note ask the item
 * presenter for the selected text and pass it on in a callback, and copy calls the selected-text
 * callbacks. Every action then closes the menu.
 */
package velvitro.reader.reader.annotations.view.floatingMenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.NavigationBarView;
import velvitro.reader.reader.navigationBar.view.model.NavigationItem;
import velvitro.reader.utils.widgets.BasePopUpWindow;

/**
 * Menu over a text selection: highlight it, add a note to it or copy it.
 */
public class FloatingMenuSelectedText extends BasePopUpWindow {

    private final Activity activity;
    private final View anchor;

    public FloatingMenuSelectedText(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        LinearLayout menu = new LinearLayout(activity);
        menu.addView(button(R.string.READER_MENU_HIGHLIGHT, v -> highlight()));
        menu.addView(button(R.string.READER_MENU_NOTE, v -> addNote()));
        menu.addView(button(R.string.READER_MENU_COPY, v -> copy()));
        setContentView(menu);
        setOutsideTouchable(true);
    }

    private Button button(int text, View.OnClickListener listener) {
        Button button = new Button(activity);
        button.setText(text);
        button.setOnClickListener(listener);
        return button;
    }

    /**
     * The container is looked up on each call rather than stored, so a click reaches whichever
     * container fragment the activity holds at that moment.
     */
    private ContainerReaderView container() {
        return ((ReaderViewActivity) activity).getContainerFragment();
    }

    private void highlight() {
        // The lambda runs when the presenter delivers the text, which may be after hideMenu below
        // has closed the menu. The container must also implement NavigationBarView.DialogListener
        // for the cast, and Color.YELLOW goes in as goToPage's int argument.
        container().getItemPresenter().getSelectedText(text ->
                ((NavigationBarView.DialogListener) container()).goToPage(text, Color.YELLOW));
        hideMenu();
    }

    private void addNote() {
        // hideMenu runs right after the request rather than inside the callback, so the menu
        // closes even if the text arrives later.
        container().getItemPresenter().getSelectedText(text -> container().showTextMessage(text, ""));
        hideMenu();
    }

    private void copy() {
        container().getSelectedTextCallbacks().onCopy();
        hideMenu();
    }

    public void showAt(int x, int y) {
        showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
    }

    /**
     * The item is not used, so every kind is placed the same way as showAt.
     */
    public void showForItem(NavigationItem item, int x, int y) {
        showAt(x, y);
    }

    public void hideMenu() {
        // The guard lets every action call hideMenu without checking whether the menu is open. On
        // a closed menu it does nothing.
        if (isShowing()) {
            dismiss();
        }
    }
}
