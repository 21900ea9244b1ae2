package core.data.reader.ebook.local.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of EBookDao, as Room would generate it.
 */
public final class EBookDao_Impl implements EBookDao {

    private final RoomDatabase __db;

    public EBookDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __db.compileStatement("DELETE FROM BookInfo").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
