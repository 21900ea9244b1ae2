/*
 * Clears both statistics tables in one transaction, so either both deletes take effect or neither
 * does.
 */
package core.data.library.local.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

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
            // Both statements are compiled up front and closed in reverse order when the block
            // ends.
            try (SupportSQLiteStatement ebookStmt = __db.compileStatement("DELETE FROM EBookStatistics");
                 SupportSQLiteStatement multimediaStmt = __db.compileStatement("DELETE FROM MultimediaStatistics")) {
                ebookStmt.executeUpdateDelete();
                multimediaStmt.executeUpdateDelete();
            } catch (IOException e) {
                // An IOException from closing either statement becomes a RuntimeException;
                // setTransactionSuccessful is then skipped and endTransaction rolls both deletes
                // back.
                throw new RuntimeException(e);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
