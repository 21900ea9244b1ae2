/*
 * Shows the reader's current text selection in a box with two stacked lines: the selection and a
 * definition. Selection callbacks drive it. When a selection starts, the text shows on one line
 * and the definition is cleared; when it ends, the text expands. A dictionary result fills the
 * definition and expands the box, and closing the dictionary clears it and collapses the box
 * again. The selected string is kept in a field, so a later copy sends it to the clipboard.
 */
package velvitro.reader.reader.selectedText.view.widget;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.selectedText.model.network.response.SelectedTextDefinition;
import velvitro.reader.reader.selectedText.model.network.response.SelectedTextResult;

/**
 * Box that shows the text selected on the page (expanded: the whole text, collapsed: one line) and
 * what is known about the selected word; it copies the selection to the clipboard.
 */
public class WidgetSelectedTextView extends LinearLayout {

    private final TextView textView;
    private final TextView definitionView;
    private ContainerReaderView readiumView;
    /**
     * Text that the next onCopy puts on the clipboard; every setSelectedText call updates it, and
     * clearing the selection resets it to empty.
     */
    private String selectedText = "";
    private String language = "";

    public WidgetSelectedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        textView = new TextView(context);
        definitionView = new TextView(context);
        addView(textView);
        addView(definitionView);
    }

    public void setReadiumView(ContainerReaderView readiumView) {
        this.readiumView = readiumView;
    }

    /**
     * A null theme leaves the current colours untouched, which is how the selection callbacks
     * update only the text.
     */
    public void setSelectedText(String text, ReaderTheme theme) {
        selectedText = text;
        textView.setText(text);
        if (theme != null) {
            setReaderTheme(theme);
        }
    }

    /**
     * Each colour string goes through Color.parseColor, which throws IllegalArgumentException for
     * a string it cannot parse, so the theme must supply values such as #RRGGBB.
     */
    public void setReaderTheme(ReaderTheme theme) {
        setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
        textView.setTextColor(Color.parseColor(theme.getTextColor()));
        definitionView.setTextColor(Color.parseColor(theme.getTextColor()));
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public void showExpanded() {
        textView.setMaxLines(Integer.MAX_VALUE);
        setVisibility(VISIBLE);
    }

    public void showCollapsed() {
        textView.setMaxLines(1);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }

    /**
     * Puts the box at the top of the reader (above a selection low on the page) or at its bottom.
     */
    public void placeAbove(boolean above) {
        // Only a FrameLayout parent's layout params carry gravity; under any other parent the call
        // changes nothing.
        if (getLayoutParams() instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) getLayoutParams()).gravity = above ? android.view.Gravity.TOP : android.view.Gravity.BOTTOM;
            requestLayout();
        }
    }

    public void onSelectionStart(SelectedTextDefinition definition) {
        setSelectedText(definition.getText(), null);
        definitionView.setText("");
        showCollapsed();
    }

    public void onSelectionEnd(SelectedTextDefinition definition) {
        setSelectedText(definition.getText(), null);
        showExpanded();
    }

    public void onSelectionCleared() {
        selectedText = "";
        hide();
    }

    public void onCopy() {
        ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // getSystemService may return null, in which case the copy is skipped without error.
        if (clipboard != null) {
            clipboard.setPrimaryClip(ClipData.newPlainText("selected text", selectedText));
        }
    }

    public void onSelectedWordResult(SelectedTextResult result) {
        definitionView.setText(result.getDefinition());
        showExpanded();
    }

    public void onDictionaryClosed() {
        definitionView.setText("");
        showCollapsed();
    }
}
