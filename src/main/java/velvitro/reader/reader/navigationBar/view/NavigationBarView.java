/*
 * A vertical bar with a 0 to 100 seek bar above a row of equal-width buttons, each of which
 * forwards its click to the NavigationBarPresenter. The presenter must be set through
 * setNavigationBarPresenter before any button is pressed or the seek bar is released, because
 * those listeners use it without a null check. Setting the presenter also hands this view to it.
 * The bar counts as expanded only while both the bar and its button row are visible. hideTools,
 * refresh and reset switch that row.
 */
package velvitro.reader.reader.navigationBar.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

import app.databinding.reader.navigation.presenter.NavigationBarPresenter;
import es.velvitro.digitalbaseltd.R;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;

/**
 * The reader's bottom bar: progress through the book and the buttons of the contents, notes and
 * bookmarks, search, text settings, theme, read-aloud and its audio controls.
 */
public class NavigationBarView extends LinearLayout {

    /**
     * What the bar and its presenter ask of the reader screen.
     */
    public interface DialogListener {

        void showSearchUnavailable();

        void showSearchError();

        void showBookmark();

        void hideBookmark();

        void dismissSelection();

        void onLoadFinished();

        void onScrollStart();

        void showSettingsError();

        void showScreenSettingsError();

        void showTtsError();

        void goToPage(String title, int position);

        void setFontScale(double scale);
    }

    /**
     * The presenter is null until setNavigationBarPresenter is called, and only hideMenus checks
     * for that.
     */
    private NavigationBarPresenter presenter;
    private DialogListener dialogListener;
    private final SeekBar progressBar;
    private final LinearLayout tools;
    private final Button ttsButton;
    private final List<Button> buttons = new ArrayList<>();
    private boolean mediaPlaying;

    public NavigationBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        progressBar = new SeekBar(context);
        // Progress is a percentage. SeekBar clamps values passed to setNavigationProgress into
        // 0..100.
        progressBar.setMax(100);
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Only the value at the end of a drag is sent, so the presenter gets one update
                // per gesture instead of one per step.
                presenter.setProgress(seekBar.getProgress());
            }
        });
        addView(progressBar);
        tools = new LinearLayout(context);
        addView(tools);
        addButton(R.string.READER_MENU_CONTENTS, v -> presenter.showTableOfContents());
        addButton(R.string.READER_MENU_NOTES, v -> presenter.showAnnotationsAndBookmarks());
        addButton(R.string.READER_MENU_SEARCH, v -> presenter.showSearch());
        addButton(R.string.READER_MENU_FONT, v -> presenter.showFontPopUp(this));
        addButton(R.string.READER_MENU_THEME, v -> presenter.showThemePopUp(this));
        ttsButton = addButton(R.string.READER_MENU_TTS, v -> presenter.showTts());
        addButton(R.string.READER_MENU_AUDIO, v -> presenter.showMediaPopUp(this));
    }

    private Button addButton(int text, OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setOnClickListener(listener);
        // Width 0 with weight 1 splits the row evenly, so each of the seven buttons gets a seventh
        // of it.
        tools.addView(button, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        // The buttons are kept in a list so that setReaderTheme can recolour all of their text.
        buttons.add(button);
        return button;
    }

    public void setNavigationBarPresenter(NavigationBarPresenter presenter) {
        this.presenter = presenter;
        // This links the two both ways: the presenter learns its view here, so passing a new
        // presenter rewires the bar to it.
        presenter.setView(this);
    }

    public void setListenerDialogs(DialogListener listener) {
        this.dialogListener = listener;
    }

    public DialogListener getDialogListener() {
        return dialogListener;
    }

    public boolean isExpanded() {
        // Returns false when either the whole bar or only its button row is hidden, for example
        // after hideTools while the bar itself stays visible.
        return getVisibility() == VISIBLE && tools.getVisibility() == VISIBLE;
    }

    public void setNavigationProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void hideTools() {
        tools.setVisibility(GONE);
    }

    /**
     * The read-aloud player is shown or hidden: its button shows that state.
     */
    public void setTtsVisible(boolean visible) {
        // Only the selected flag changes. The button stays clickable in both states.
        ttsButton.setSelected(visible);
    }

    public void setIsMediaPlaying(boolean playing) {
        this.mediaPlaying = playing;
    }

    public void setReaderTheme(ReaderTheme theme) {
        // The background is parsed and set first. A malformed text colour then throws before any
        // button is recoloured.
        setBackgroundColor(Color.parseColor(theme.getBackgroundColor()));
        for (Button button : buttons) {
            button.setTextColor(Color.parseColor(theme.getTextColor()));
        }
    }

    public void refresh() {
        tools.setVisibility(VISIBLE);
    }

    public void reset() {
        // reset is refresh plus a cleared progress bar, which returns the bar to its expanded
        // starting state.
        refresh();
        progressBar.setProgress(0);
    }

    public void hideMenus() {
        // Does nothing before a presenter is attached.
        if (presenter != null) {
            presenter.dismissPopUps();
        }
    }
}
