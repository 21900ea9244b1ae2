/*
 * Forwards the navigation bar's panel requests to the reader host and serves as the callback for
 * the three popups, which it creates on their first show and then reuses. The setting callbacks
 * follow one pattern: read the settings from the reader controller, change one field and save
 * them. Six of them then clear the reader caches through apply, brightness goes to the screen, and
 * the theme goes to the container. The media callbacks drive the container's TTS presenter and
 * leave the settings alone. setView may come after construction, so view can be null.
 */
package app.databinding.reader.navigation.presenter;

import android.view.Gravity;
import android.view.View;

import reader.settings.ReaderSettings;
import velvitro.reader.base.view.App;
import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.containerReader.view.ContainerReaderView;
import velvitro.reader.reader.navigationBar.view.NavigationBarView;
import velvitro.reader.reader.navigationBar.view.model.ColumnCount;
import velvitro.reader.reader.navigationBar.view.model.FontSize;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;
import velvitro.reader.reader.navigationBar.view.model.LineSpacing;
import velvitro.reader.reader.navigationBar.view.model.Margin;
import velvitro.reader.reader.navigationBar.view.model.TextAlign;
import velvitro.reader.reader.navigationBar.view.options.ReaderFont;
import velvitro.reader.reader.navigationBar.view.popups.FontPopUpWindow;
import velvitro.reader.reader.navigationBar.view.popups.MediaPopUpWindow;
import velvitro.reader.reader.navigationBar.view.popups.ReaderPopUpCallbacks;
import velvitro.reader.reader.navigationBar.view.popups.ReaderThemeProvider;
import velvitro.reader.reader.navigationBar.view.popups.ThemeChangeListener;
import velvitro.reader.reader.navigationBar.view.popups.ThemePopUpWindow;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;

/**
 * Drives the reader's navigation bar: opens the panels (contents, notes and bookmarks, search) and
 * the settings popups, and stores and applies the text, theme and brightness settings they change.
 */
public class NavigationBarPresenter implements ReaderPopUpCallbacks, ThemeChangeListener, ReaderThemeProvider {

    /**
     * Target of progress changes, reload, theme repaint and every read-aloud call.
     */
    private final ContainerReaderView container;
    /**
     * Supplies the panels, the popups' context, the reader controller and the caches cleared after
     * a setting change.
     */
    private final ReaderView readerHost;
    /**
     * Null until setView is called; only showSearch reads it, and it checks for null first.
     */
    private NavigationBarView view;
    /**
     * The three popups start null and are built on their first show; dismissPopUps skips any that
     * were never built.
     */
    private FontPopUpWindow fontPopUp;
    private ThemePopUpWindow themePopUp;
    private MediaPopUpWindow mediaPopUp;

    public NavigationBarPresenter(ContainerReaderView container, ReaderView readerHost) {
        this.container = container;
        this.readerHost = readerHost;
    }

    public void setView(NavigationBarView view) {
        this.view = view;
    }

    public void showTableOfContents() {
        readerHost.showTableOfContents();
    }

    public void showAnnotationsAndBookmarks() {
        readerHost.showAnnotationsAndBookmarks();
    }

    /**
     * Search needs the whole book: a streamed book can't be searched.
     */
    public void showSearch() {
        // A streamed book gets the search error only when both the view and its dialog listener
        // exist; if either is missing, the else branch opens search even for a streamed book.
        if (readerHost.isStreamingBook() && view != null && view.getDialogListener() != null) {
            view.getDialogListener().showSearchError();
        } else {
            readerHost.showSearch();
        }
    }

    public void showFontPopUp(View anchor) {
        if (fontPopUp == null) {
            // Built once with this presenter as its callback; later calls reuse the same window.
            fontPopUp = new FontPopUpWindow(readerHost.getContext(), this);
        }
        fontPopUp.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void showThemePopUp(View anchor) {
        if (themePopUp == null) {
            themePopUp = new ThemePopUpWindow(readerHost.getContext(), this);
        }
        // Only the theme popup receives the current settings, and it gets them on every show, so
        // it reflects changes made since it was last shown.
        themePopUp.setSettings(getSettings());
        themePopUp.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void showMediaPopUp(View anchor) {
        if (mediaPopUp == null) {
            mediaPopUp = new MediaPopUpWindow(readerHost.getContext(), this);
        }
        mediaPopUp.showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Moves the reader to a progression (0-100) of the whole book.
     */
    public void setProgress(int progress) {
        // The value is passed through unchanged, with no range check here.
        container.setProgress(progress);
    }

    /**
     * Shows the read-aloud player.
     */
    public void showTts() {
        // Delegates entirely to container.reload(); this method does not touch the TTS presenter.
        container.reload();
    }

    public void dismissPopUps() {
        if (fontPopUp != null) fontPopUp.dismiss();
        if (themePopUp != null) themePopUp.dismiss();
        if (mediaPopUp != null) mediaPopUp.dismiss();
    }

    @Override
    public ReaderSettings getSettings() {
        // Every setting change below mutates the object returned here and hands it back to
        // saveSettings.
        return readerHost.getReaderController().getSettings();
    }

    /**
     * Stores the settings and draws the page again with them.
     */
    private void apply(ReaderSettings settings) {
        readerHost.getReaderController().saveSettings(settings);
        readerHost.clearReaderCaches();
    }

    @Override
    public void setAlignListener(TextAlign textAlign) {
        ReaderSettings settings = getSettings();
        settings.textAlign = textAlign;
        apply(settings);
    }

    @Override
    public void setThemeListener(FontSize fontSize) {
        // Sets the font size; the theme is stored by onThemeSelected.
        ReaderSettings settings = getSettings();
        settings.fontSize = fontSize;
        apply(settings);
    }

    @Override
    public void setSpacingListener(LineSpacing lineSpacing) {
        ReaderSettings settings = getSettings();
        settings.lineSpacing = lineSpacing;
        apply(settings);
    }

    @Override
    public void setColumnsListener(ColumnCount columnCount) {
        ReaderSettings settings = getSettings();
        settings.columnCount = columnCount;
        apply(settings);
    }

    @Override
    public void setFontFamily(ReaderFont readerFont) {
        ReaderSettings settings = getSettings();
        settings.fontFamily = readerFont;
        apply(settings);
    }

    @Override
    public void setMarginListener(Margin margin) {
        ReaderSettings settings = getSettings();
        settings.margin = margin;
        apply(settings);
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        ReaderSettings settings = getSettings();
        settings.brightness = brightness;
        // Brightness is saved but does not go through apply, so the reader caches stay; the value
        // goes straight to the screen through App.setScreenBrightness.
        readerHost.getReaderController().saveSettings(settings);
        App.setScreenBrightness(brightness);
    }

    /**
     * Stores the theme and repaints the reader with it.
     */
    @Override
    public void onThemeSelected(FontTheme theme) {
        ReaderSettings settings = getSettings();
        settings.theme = theme;
        readerHost.getReaderController().saveSettings(settings);
        // The new theme is applied to the container directly, without clearing the caches.
        container.applyReadingTheme(new ReaderTheme(theme));
    }

    /**
     * Media overlay: back to the previous sentence.
     */
    @Override
    public void onThemeChanged() {
        // Stop followed by play restarts reading aloud; where reading resumes is decided by the
        // TTS presenter.
        container.getTtsPresenter().stop();
        container.getTtsPresenter().play();
    }

    /**
     * Media overlay: reading speed (0.5x to 2.0x).
     */
    @Override
    public void setBrightness(double speed) {
        // The value goes to the TTS speed, not to screen brightness, with no range check here.
        container.getTtsPresenter().setSpeed(speed);
    }

    /**
     * Media overlay: play or pause.
     */
    @Override
    public void refreshBackground() {
        // A playing presenter is paused; in any other state, playback starts.
        if (container.getTtsPresenter().isPlaying()) {
            container.getTtsPresenter().pause();
        } else {
            container.getTtsPresenter().play();
        }
    }

    /**
     * Media overlay: next sentence.
     */
    @Override
    public void onReset() {
        // Only advances the TTS presenter; the playback state is not checked first.
        container.getTtsPresenter().next();
    }
}
