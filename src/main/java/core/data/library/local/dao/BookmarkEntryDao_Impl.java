package core.data.library.local.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of BookmarkEntryDao, as Room would generate it.
 */
public final class BookmarkEntryDao_Impl implements BookmarkEntryDao {

    private final RoomDatabase __db;

    public BookmarkEntryDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __db.compileStatement("DELETE FROM Bookmark").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
