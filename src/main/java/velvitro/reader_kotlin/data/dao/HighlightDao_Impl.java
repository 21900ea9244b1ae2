/*
 * Stores and reads Highlight objects in the `Reminder` table through Room's adapters and pooled
 * queries. The constructor builds an insertion, an update and a deletion adapter plus a shared
 * clear statement, all bound to one database. Every write method runs its adapter or statement
 * inside a transaction that is marked successful only when no exception escapes, so endTransaction
 * commits it or rolls it back. Reads acquire a pooled query, run it through DBUtil.query and turn
 * rows into objects with readRow. Highlight fields map onto columns by position: page number to
 * reminder_id, color to title, visibility to is_active, timestamp to time and text to repeat.
 */
package velvitro.reader_kotlin.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader_kotlin.data.database.entity.Highlight;

/**
 * Implementation of HighlightDao on the `Reminder` table, as Room would generate it.
 */
public final class HighlightDao_Impl implements HighlightDao {
    /**
     * Shared by all adapters, statements and queries below; every public method asserts on it
     * before touching the database.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Highlight> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Highlight> __updateAdapter;
    private final EntityDeletionOrUpdateAdapter<Highlight> __deletionAdapter;
    /**
     * Compiled once and reused by clear(); acquire hands out the cached statement and release
     * returns it, so the two must always be paired.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public HighlightDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapter = new EntityInsertionAdapter<Highlight>(database) {
            @Override
            public String createQuery() {
                // A row with the same key is replaced rather than rejected, and nullif turns a
                // page number of 0 into NULL, leaving the key value to the table's own rules; for
                // example page 12 is stored under key 12, while page 0 is bound as NULL.
                return "INSERT OR REPLACE INTO `Reminder` (`reminder_id`,`title`,`is_active`,`time`,`repeat`) VALUES (nullif(?, 0),?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Highlight value) {
                // Binding indexes must follow the column order in the query above: 1 key, 2 title,
                // 3 is_active, 4 time, 5 repeat.
                stmt.bindLong(1, value.getPageNumber());
                if (value.getColor() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getColor());
                }
                // Booleans are stored as 1 or 0, and readRow turns any nonzero value back into
                // true.
                stmt.bindLong(3, value.isVisible() ? 1L : 0L);
                stmt.bindLong(4, value.getTimestamp());
                if (value.getText() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getText());
                }
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<Highlight>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement, which the surrounding
                // transaction in update() then rolls back.
                return "UPDATE OR ABORT `Reminder` SET `reminder_id` = ?,`title` = ?,`is_active` = ?,`time` = ?,`repeat` = ? WHERE `reminder_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Highlight value) {
                stmt.bindLong(1, value.getPageNumber());
                if (value.getColor() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getColor());
                }
                stmt.bindLong(3, value.isVisible() ? 1L : 0L);
                stmt.bindLong(4, value.getTimestamp());
                if (value.getText() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getText());
                }
                // The sixth placeholder is the WHERE key, taken from the same page number as the
                // first, so a Highlight with page 7 rewrites the row keyed 7 and keeps that key;
                // if no row has that key nothing changes.
                stmt.bindLong(6, value.getPageNumber());
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<Highlight>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Reminder` WHERE `reminder_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Highlight value) {
                // Only the key is bound, so every other field of the passed Highlight is ignored
                // when deleting.
                stmt.bindLong(1, value.getPageNumber());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Reminder";
            }
        };
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The statement is acquired before the transaction starts and released in finally after it
        // ends, so it goes back to the cache even when the delete throws.
        SupportSQLiteStatement stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(stmt);
        }
    }

    @Override
    public Highlight getById(int id) {
        // The id is bound as a parameter, never spliced into the SQL, and LIMIT 1 keeps at most
        // one row in the cursor.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Reminder WHERE reminder_id = ? LIMIT 1", 1);
        _statement.bindLong(1, id);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An empty result gives null instead of an exception, so callers must handle a missing
            // row.
            return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void update(Highlight item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapter.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void delete(Highlight item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __deletionAdapter.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public long insert(Highlight item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The id comes back from the insert itself, inside the same transaction, before it is
            // committed.
            long _result = __insertionAdapter.insertAndReturnId(item);
            __db.setTransactionSuccessful();
            return _result;
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Highlight> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Reminder", 0);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The cursor's row count presizes the list, so no resizing happens while filling it;
            // an empty table yields an empty list, not null.
            List<Highlight> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readRow(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static Highlight readRow(Cursor cursor) {
        // Columns are looked up by name, so a missing column throws instead of reading the wrong
        // field; integer columns are read without a null check.
        int _reminder_id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "reminder_id"));
        String _title = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "title")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "title"));
        // A stored 0 becomes false and any other integer, such as 1, becomes true.
        boolean _is_active = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "is_active")) != 0;
        long _time = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "time"));
        String _repeat = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "repeat")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "repeat"));
        return new Highlight(_reminder_id, _title, _is_active, _time, _repeat);
    }
}
