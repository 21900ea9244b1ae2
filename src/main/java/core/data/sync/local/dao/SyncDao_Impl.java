package core.data.sync.local.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of SyncDao, as Room would generate it.
 */
public final class SyncDao_Impl implements SyncDao {

    private final RoomDatabase __db;

    public SyncDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __db.compileStatement("DELETE FROM LastUsed").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deletePending() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __db.compileStatement("DELETE FROM Annotation WHERE is_sync = 0").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
