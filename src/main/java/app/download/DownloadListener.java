/*
 * Callbacks for the download lifecycle, ready books and error messages.
 */
package app.download;

import app.download.model.Book;

public interface DownloadListener {

    void onStarted();

    void onPaused();

    void onFinished();

    void onBookReady(Book book);

    void onError(String message);
}
