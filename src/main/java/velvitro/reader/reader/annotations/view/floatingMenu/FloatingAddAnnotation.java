/*
 * A focusable popup, centred over the anchor view, that shows a passage with an editable note
 * under it, coloured from a FontTheme. The constructor builds the views once. Each call to show
 * fills them and opens the popup. The accept button hands the typed note to the reader screen's
 * container as a NOTE item and then closes the popup.
 */
package velvitro.reader.reader.annotations.view.floatingMenu;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import es.velvitro.digitalbaseltd.R;
import velvitro.reader.reader.base.view.ReaderViewActivity;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;
import velvitro.reader.reader.navigationBar.view.model.NavigationItem;
import velvitro.reader.utils.widgets.BasePopUpWindow;

/**
 * Popup to write a note on the selected text; saving stores it as a highlight with that note.
 */
public class FloatingAddAnnotation extends BasePopUpWindow {

    private final Activity activity;
    private final View anchor;
    private final TextView textView;
    private final EditText noteView;
    private final LinearLayout layout;

    /**
     * The activity must be a ReaderViewActivity because save casts it to reach the container
     * fragment. Another activity only fails, with a ClassCastException, when the button is
     * pressed.
     */
    public FloatingAddAnnotation(Activity activity, View anchor) {
        super(activity);
        this.activity = activity;
        this.anchor = anchor;
        layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        textView = new TextView(activity);
        noteView = new EditText(activity);
        Button save = new Button(activity);
        save.setText(R.string.REUSABLE_KEY_ACCEPT);
        save.setOnClickListener(v -> save());
        layout.addView(textView);
        layout.addView(noteView);
        layout.addView(save);
        setContentView(layout);
        // The popup is focusable so that the EditText inside it can take keyboard input.
        setFocusable(true);
    }

    public void show(String text, String note, FontTheme colorScheme) {
        textView.setText(text);
        noteView.setText(note);
        // Color.parseColor throws IllegalArgumentException on a malformed string, so the theme's
        // colours must be valid colour strings.
        layout.setBackgroundColor(Color.parseColor(colorScheme.getBackgroundColor()));
        textView.setTextColor(Color.parseColor(colorScheme.getTextColor()));
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    /**
     * Only the note text is sent, as a NOTE item. The passage shown in textView is not passed
     * along.
     */
    private void save() {
        ((ReaderViewActivity) activity).getContainerFragment()
                .showNavigationItem(NavigationItem.NOTE, noteView.getText().toString());
        dismiss();
    }
}
