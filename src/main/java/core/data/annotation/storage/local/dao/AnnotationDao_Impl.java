package core.data.annotation.storage.local.dao;

import androidx.room.RoomDatabase;

/**
 * Implementation of AnnotationDao, as Room would generate it.
 */
public final class AnnotationDao_Impl implements AnnotationDao {

    private final RoomDatabase __db;

    public AnnotationDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __db.compileStatement("DELETE FROM Annotation").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
