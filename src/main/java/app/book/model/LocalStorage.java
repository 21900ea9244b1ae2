package app.book.model;

import velvitro.reader.base.view.App;

/**
 * The loans stored on the device (table Loan).
 */
public class LocalStorage {

    /** The stored loan of a record, by its full record id (record id, then "_" and the edition or issue). */
    public Book getLoan(String fullRecordId) {
        return App.getDatabase().getLoanDao().findByRecordId(fullRecordId);
    }
}
