/*
 * Carries out SyncDao with hand-bound SQLite statements on the shared RoomDatabase. Each write
 * asserts it is not inside a suspending transaction, opens its own transaction and runs one
 * statement. It marks the transaction successful only after the statement returns, so a thrown
 * error rolls it back. LastRead objects reach the LastUsed columns through a positional binding
 * adapter, and readRow maps a cursor row back the same way: locator to id and label to chapter.
 * The single read, findByRecordId, runs outside any transaction on a pooled query that is released
 * after its cursor closes.
 */
package core.data.sync.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

import app.core.library.local.db.LastRead;

/**
 * Implementation of SyncDao, as Room would generate it.
 */
public final class SyncDao_Impl implements SyncDao {

    private final RoomDatabase __db;
    private final EntityInsertionAdapter<LastRead> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<LastRead> __updateAdapter;

    public SyncDao_Impl(RoomDatabase db) {
        this.__db = db;
        // Binds LastRead fields to the six placeholders in column order. Since record_id is the
        // primary key of LastUsed, OR REPLACE swaps out any earlier row for the same record, so
        // the table keeps at most one position per record.
        this.__insertionAdapter = new EntityInsertionAdapter<LastRead>(db) {
            @Override
            public String createQuery() {
                return "INSERT OR REPLACE INTO `LastUsed` (`record_id`,`id`,`date_last_used`,`position`,`chapter`,`progress`) VALUES (?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LastRead value) {
                // Null strings are bound as SQL NULL rather than passed to bindString. A null
                // record id still makes the insert fail, because record_id is NOT NULL with no
                // default.
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordId());
                }
                if (value.getLocator() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLocator());
                }
                // Date and progress are primitives and are always bound, which matches their NOT
                // NULL columns.
                stmt.bindLong(3, value.getDate());
                if (value.getPosition() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPosition());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLabel());
                }
                stmt.bindDouble(6, value.getProgress());
            }
        };
        // Binds seven parameters: the six new column values, then the record id again for the
        // WHERE clause, so the row is found by the same key it is written with.
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<LastRead>(db) {
            @Override
            public String createQuery() {
                return "UPDATE OR ABORT `LastUsed` SET `record_id` = ?,`id` = ?,`date_last_used` = ?,`position` = ?,`chapter` = ?,`progress` = ? WHERE `record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, LastRead value) {
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordId());
                }
                if (value.getLocator() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getLocator());
                }
                stmt.bindLong(3, value.getDate());
                if (value.getPosition() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getPosition());
                }
                if (value.getLabel() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getLabel());
                }
                stmt.bindDouble(6, value.getProgress());
                if (value.getRecordId() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getRecordId());
                }
            }
        };
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            try (SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM LastUsed")) {
                _stmt.executeUpdateDelete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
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
            // Only Annotation rows with is_sync = 0 are removed. The column defaults to 1, so rows
            // written without a value for it survive.
            try (SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM Annotation WHERE is_sync = 0")) {
                _stmt.executeUpdateDelete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(LastRead item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __insertionAdapter.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public LastRead findByRecordId(String recordId) {
        // Acquired from Room's shared query pool with one argument slot. It must be released,
        // which the finally block does after closing the cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM LastUsed WHERE record_id = ? LIMIT 1", 1);
        if (recordId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, recordId);
        }
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // moveToFirst is false on an empty result, which gives null. The LIMIT 1 and the
            // primary key allow at most one row.
            return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByRecordId(String recordId) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes at most one row, since record_id is unique. A null or unknown id matches
            // nothing, and the transaction still commits.
            try (SupportSQLiteStatement stmt = __db.compileStatement("DELETE FROM LastUsed WHERE record_id = ?")) {
                if (recordId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, recordId);
                }
                stmt.executeUpdateDelete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Looks up each column by name, so column order in the SELECT * result does not matter, and
     * getColumnIndexOrThrow throws IllegalArgumentException if a column is absent. date_last_used
     * and progress are read without an isNull check because their columns are NOT NULL.
     */
    private static LastRead readRow(Cursor _cursor) {
        LastRead _item = new LastRead();
        _item.setRecordId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "record_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "record_id")));
        _item.setLocator(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "id")));
        _item.setDate(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "date_last_used")));
        _item.setPosition(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "position")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "position")));
        _item.setLabel(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "chapter")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "chapter")));
        _item.setProgress(_cursor.getDouble(CursorUtil.getColumnIndexOrThrow(_cursor, "progress")));
        return _item;
    }
}
