package core.data.library.local.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of StatisticsDao, as Room would generate it.
 */
public final class StatisticsDao_Impl implements StatisticsDao {

    private final RoomDatabase __db;

    public StatisticsDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __db.compileStatement("DELETE FROM EBookStatistics").executeUpdateDelete();
            __db.compileStatement("DELETE FROM MultimediaStatistics").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
