package app.quanerel.sync;

import velvitro.reader.domain.bookshelf.QuaneRelInfo;

/**
 * Receives the QuaneRelInfo for a book, or an error message.
 */
public interface LoadListener {

    void onError(String message);

    void onLoaded(QuaneRelInfo quaneRelInfo);
}
