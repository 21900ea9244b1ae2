/*
 * Contract for the component that renders book pages inside the container reader. It covers page
 * and locator navigation, text selection and highlights, bars and navigation, theming, font scale
 * and brightness, and its pause, resume and destroy lifecycle. attach hands it both the ReaderView
 * and the ContainerReaderView it works with.
 */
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

import app.core.reader.data.local.model.NavigationSection;

public interface ContainerItemView {

    void setGestureDetector(GestureDetector detector);

    void clearHighlight();

    void highlightText(String body, int color);

    void setBookTitle(String title);

    void reset();

    void syncState();

    void openAnnotation(ReaderHighlight highlight);

    void showNavigationItem(NavigationItem item, String keyword);

    void clearSelectionState();

    void restart();

    /**
     * Gives the item its two collaborators. ReaderViewActivity separately checks whether the
     * container's item is a ReadiumContainerItemView to tell the controller how to open the book.
     */
    void attach(ReaderView readerView, ContainerReaderView containerReaderView);

    void refreshPage();

    /**
     * The text arrives later through the WebKit ValueCallback instead of as a return value.
     */
    void getSelectedText(ValueCallback<String> callback);

    /**
     * Takes the same href and progression pair that ReaderView.goToLocator and restorePosition
     * receive.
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
    void openHighlight(String annotationType, NavigationItem item);

    void pause();
    void updateProgress();
    void onScrollStart();
    void destroy();
    void release();

    void onPageChanged();
    void onLoaded();

    void setReadingTheme(ReaderTheme readerTheme);

    /**
     * Text of the page information line for a count of pages.
     */
    String getPageInfo(int page);

    void navigateTo(String href, String progression);

    Locator getLocator();

    void showUrl(String url);

    View getContentView();

    void reloadLayout();

    void refreshPagination();

    void startSelectionListener();

    void onNext();

    void resume();

    void search(String query);
}
