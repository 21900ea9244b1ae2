/*
 * Receives one loaded page of hold books, or an error message.
 */
package app.holds;

import java.util.List;

import velvitro.reader_kotlin.data.database.entity.Book;

public interface HoldsListener {

    void onError(String errorMessage);

    void onHoldsLoaded(List<Book> holdsList);

}
