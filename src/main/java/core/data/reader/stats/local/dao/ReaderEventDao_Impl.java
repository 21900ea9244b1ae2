/*
 * Runs ReaderEventDao's only query, which deletes every StatisticsEventReader row. It runs on the
 * RoomDatabase it is given, inside a transaction that commits only when the statement finishes.
 */
package core.data.reader.stats.local.dao;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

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
            try (SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM StatisticsEventReader")) {
                _stmt.executeUpdateDelete();
            } catch (IOException e) {
                // Closing the statement can throw the checked IOException. Rethrowing it unchecked
                // skips setTransactionSuccessful, so the delete rolls back.
                throw new RuntimeException(e);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
