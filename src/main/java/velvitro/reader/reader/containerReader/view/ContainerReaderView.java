/*
 * Contract of the container reader fragment as the activity and the page item use it. It covers
 * loading and content display, the navigation bar and system UI, text selection, search results,
 * bookmarks, progress, themes and text-to-speech. ReaderViewActivity reaches the page item through
 * getItemPresenter and moves the reading position through goToLocator. The nested interfaces group
 * the selection, speech and navigation events.
 */
package velvitro.reader.reader.containerReader.view;

import android.view.MotionEvent;

import app.data.reader.core.controller.tts.ReaderTtsPresenter;
import app.data.reader.progress.model.entity.ReadingPosition;
import app.data.reader.progress.model.entity.ReadingSegment;

import java.util.List;

import velvitro.reader.domain.search.TextFound;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;
import velvitro.reader.reader.navigationBar.view.model.NavigationItem;
import velvitro.reader.reader.navigationBar.view.model.ReaderViewMode;
import velvitro.reader.reader.readium.view.webview.theme.ReaderTheme;
import velvitro.reader.reader.selectedText.model.network.response.SelectedTextDefinition;
import velvitro.reader.reader.selectedText.model.network.response.SelectedTextResult;

import app.core.reader.data.local.model.NavigationSection;

public interface ContainerReaderView {

    void showMessage(String message, int duration);

    void hideControls();

    void setNavigationState(FontTheme theme);

    ReaderViewMode getNavigationPresenter();

    void showNavigationItem(NavigationItem item, String title);

    void clearSelection();

    void setPageNumber(int page);

    void showBookTitle(String title);

    void toggleSystemUi();

    void showNavigationBar();

    void hideNavigationBar();

    void updateSelectionRange(int count, int x, int y);

    MotionEvent getLastTouchEvent();

    void showPdfContent(String title);

    void hideLoading();

    void refreshView();

    void showSearchResults(List<TextFound> chapters);

    void reload();

    void applyReadingTheme(ReaderTheme readerTheme);

    void openHighlight(String message, NavigationItem item, String url);

    void setTtsActive(boolean active);

    void pauseTts();

    void resumeTts();

    /**
     * href and progression are the same pair passed through ReaderView.goToLocator and
     * restorePosition.
     */
    void goToLocator(String href, String progression);

    /**
     * ReaderViewActivity checks whether this is a ReadiumContainerItemView before asking the
     * controller to open the book.
     */
    ContainerItemView getItemPresenter();

    void setProgress(double progression);

    void showTextMessage(String message, String textSelected);

    void showToast(String url);

    void setBookmarkVisible(final boolean visible);

    void showFootnote(String url);

    void applyAnnotation(ReadingPosition readingPosition, boolean readingMode);

    void finishReading();

    /**
     * Returning the nested interface types ties callers to these event sets rather than to the
     * implementing class.
     */
    ContainerReaderView.SelectedTextCallbacks getSelectedTextCallbacks();

    ContainerReaderView.TtsCallbacks getTtsCallbacks();

    void onViewReady();

    void setTocItems(List<NavigationSection> tocList);

    ReaderTtsPresenter getTtsPresenter();

    void showBookmarks(List<ReadingSegment> bookmarks);

    void showLoading();

    void showEpubContent(String bookId);

    void onBookClosed();

    void restorePagePosition(NavigationItem item, int page, int total);

    /**
     * Selection start and end both carry a SelectedTextDefinition, and a word lookup reports a
     * SelectedTextResult. Copy, clear and dictionary close carry no data.
     */
    interface SelectedTextCallbacks {

        void onSelectionStart(final SelectedTextDefinition definition);

        void onCopy();

        void onDictionaryClosed();

        void onSelectionEnd(final SelectedTextDefinition definition);

        void onSelectionCleared();

        void onSelectedWordResult(final SelectedTextResult selectedTextResult);
    }

    /**
     * Text-to-speech playback controls. setSpeed takes the rate as a double, and visibility and
     * mute are separate flags.
     */
    interface TtsCallbacks {

        void play();

        void pause();

        void onStop();

        void onNextSentence();

        void setTtsVisible(boolean visible);

        void setSpeed(double rate);

        void setTtsMuted(boolean muted);
    }

    /**
     * Navigation events carry no arguments: next, close and dismiss.
     */
    interface NavigationCallbacks {

        void onNext();

        void onClose();

        void onDismiss();
    }
}
