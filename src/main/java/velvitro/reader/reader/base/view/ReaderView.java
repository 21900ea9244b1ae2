/*
 * Declares what the reader screen offers to the code that drives it: its ReaderController and
 * context, moving to an href and progression, opening search, contents, annotations and
 * highlights, title updates, and reporting open failures. ReaderViewActivity implements it, and
 * requestAnnotations hands back its results through the Kotlin callback rather than a return
 * value.
 */
package velvitro.reader.reader.base.view;

import android.content.Context;

import app.data.reader.core.controller.ReaderController;
import app.data.reader.highlight.model.ReaderHighlight;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import velvitro.reader.domain.search.TextFound;

public interface ReaderView {

    void clearReaderCaches();

    ReaderController getReaderController();

    void showHighlight(ReaderHighlight highlight);

    boolean isStreamingBook();

    void showSearch();

    void requestAnnotations(String bookId, Function1<? super List<TextFound>, Unit> callback);

    void goToLocator(String href, String progression);

    void restorePosition(String href, String progression);

    void updateTitle(String title);

    void showBookTitle(String title);

    Context getContext();

    void onTextSelectionChanged(int x, int y, boolean isValid);

    void dismissPanels();

    void showTableOfContents();

    void clearPageState();

    void showAnnotationsAndBookmarks();

    void closeReaderIfActive();

    void saveOpenError(String message);
}
