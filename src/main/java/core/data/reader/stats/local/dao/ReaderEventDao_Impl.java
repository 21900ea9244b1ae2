package core.data.reader.stats.local.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of ReaderEventDao, as Room would generate it.
 */
public final class ReaderEventDao_Impl implements ReaderEventDao {

    private final RoomDatabase __db;

    public ReaderEventDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __db.compileStatement("DELETE FROM StatisticsEventReader").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
