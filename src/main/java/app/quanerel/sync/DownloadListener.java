/*
 * Callback for download outcomes: an error message, the finished info, and per-book progress.
 */
package app.quanerel.sync;

import app.download.model.Book;

import velvitro.reader.domain.bookshelf.QuaneRelInfo;

public interface DownloadListener {
    void onError(String message);

    void onDownloaded(QuaneRelInfo quaneRelInfo);

    void onProgress(Book book, int progress);
}
