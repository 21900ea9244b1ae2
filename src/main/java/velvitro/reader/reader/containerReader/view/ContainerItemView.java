package velvitro.reader.reader.containerReader.view;

import android.view.GestureDetector;
import android.view.View;
import android.webkit.ValueCallback;

import app.data.reader.highlight.model.ReaderHighlight;
import app.data.reader.location.model.Locator;

import java.util.List;

import velvitro.reader.reader.base.view.ReaderView;
import velvitro.reader.reader.navigationBar.view.model.NavigationItem;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;

import app.data.reader.navigation.model.section.NavigationSection;

/**
 * Operations on the reader item inside the container. ReaderViewActivity checks whether the item
 * is a ReadiumContainerItemView when it opens a book.
 */
public interface ContainerItemView {

    void setGestureDetector(GestureDetector detector);

    void clearHighlight();

    void highlightText(String body, int color);

    void setTitle(String title);

    void reset();

    void syncState();

    void applyHighlight(ReaderHighlight highlight);

    void showSearchHit(NavigationItem item, String keyword);

    void clearSelectionState();

    void restart();

    /**
     * Must be called to link the item to the reader screen and to its container.
     */
    void attachViews(ReaderView readerView, ContainerReaderView containerReaderView);

    void refreshPage();

    void evaluateScript(ValueCallback<String> callback);

    /**
     * Both jumpTo and navigateTo take an href together with a progression string.
     */
    void jumpTo(String href, String progression);

    void nextPage();

    void previousPage();

    View getItemView();

    void hideBars();
    void showBars();

    void setFontScale(double progression);
    void setBrightness(double progression);
    void setAnnotations(List<NavigationSection> annotations);

    void showNavigation();
    void hideNavigation();

    void onResumeReading();
    void onPauseReading();

    void showReaderMenu();
    void showTocItem();
    void showAnnotation(String annotationType, NavigationItem item);

    void pause();
    void updateProgress();
    void onScrollStart();
    void stop();
    void release();

    void onPageChanged();
    void onLoaded();

    void setReadingTheme(ReaderTheme readerTheme);

    /**
     * Maps a page number to the href of its resource.
     */
    String getPageHref(int page);

    void navigateTo(String href, String progression);

    Locator getLocator();

    void showUrl(String url);
}
