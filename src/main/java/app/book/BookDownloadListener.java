package app.book;

import app.book.model.Book;

/**
 * Told how getting a loan's book ready goes: ready (info loaded and session prepared), the
 * transfer's start, pause and end, or an error text.
 */
public interface BookDownloadListener {

    void onError(String message);

    void onBookReady(Book book);

    void onStarted();

    void onPaused();

    void onFinished();
}
