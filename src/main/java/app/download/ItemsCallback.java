/*
 * Receives a book result or an error message from an asynchronous request.
 */
package app.download;

import app.download.model.Book;

public interface ItemsCallback {

    void onItems(Book book);

    void onError(String error);

}
