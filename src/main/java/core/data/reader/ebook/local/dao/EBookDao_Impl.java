/*
 * Implements the BookInfo queries following Room's usual pattern: the constructor builds two
 * adapters that hold the INSERT OR REPLACE and UPDATE OR ABORT SQL and bind a BookInfo's thirteen
 * columns, and insert and update run them inside a transaction. deleteAll and deleteByRecordId
 * compile their own statements, while findByRecordId acquires a pooled RoomSQLiteQuery and maps
 * the first row with readRow. A new column has to be added to both adapters' SQL and bind methods
 * and to readRow.
 */
package core.data.reader.ebook.local.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.core.library.local.db.BookInfo;

/**
 * Implementation of EBookDao, as Room would generate it.
 */
public final class EBookDao_Impl implements EBookDao {

    private final RoomDatabase __db;
    /**
     * Built once and reused by every insert call; as a Room shared statement it compiles the SQL
     * from createQuery and reuses that statement across calls.
     */
    private final EntityInsertionAdapter<BookInfo> __insertionAdapter;
    /**
     * Same for updates; handle binds the item and returns the number of rows changed, which update
     * discards.
     */
    private final EntityDeletionOrUpdateAdapter<BookInfo> __updateAdapter;

    public EBookDao_Impl(RoomDatabase db) {
        this.__db = db;
        // The insertion adapter is an anonymous subclass supplying the SQL and the binding of one
        // BookInfo.
        this.__insertionAdapter = new EntityInsertionAdapter<BookInfo>(db) {
            @Override
            public String createQuery() {
                // OR REPLACE removes any row that clashes on a unique key, so an insert that
                // clashes with a stored key overwrites that row.
                return "INSERT OR REPLACE INTO `BookInfo` (`record_id`,`title`,`author`,`cover`,`description`,`path`,`size`,`timestamp`,`media_id`,`format`,`response_size`,`language`,`original_image_url`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookInfo value) {
                // Each nullable string is bound as NULL or as its text; positions 1 to 13 follow
                // the column list in createQuery.
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAuthor());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCover());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                // size and timestamp are bound as numbers with no null check.
                stmt.bindLong(7, value.getSize());
                stmt.bindLong(8, value.getTimestamp());
                if (value.getMediaId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMediaId());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFormat());
                }
                stmt.bindLong(11, value.getResponseSize());
                if (value.getLanguage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLanguage());
                }
                if (value.getOriginalImageUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOriginalImageUrl());
                }
            }
        };
        // The update adapter follows the same pattern with fourteen bindings, the extra one for
        // the WHERE clause.
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<BookInfo>(db) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint clash fail the statement with an error instead of
                // replacing rows; the record id appears twice, as the new value and as the WHERE
                // key.
                return "UPDATE OR ABORT `BookInfo` SET `record_id` = ?,`title` = ?,`author` = ?,`cover` = ?,`description` = ?,`path` = ?,`size` = ?,`timestamp` = ?,`media_id` = ?,`format` = ?,`response_size` = ?,`language` = ?,`original_image_url` = ? WHERE `record_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, BookInfo value) {
                // Positions 1 to 13 are bound exactly as in the insert adapter.
                if (value.getRecordId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getRecordId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getAuthor());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getCover());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getDescription());
                }
                if (value.getPath() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPath());
                }
                stmt.bindLong(7, value.getSize());
                stmt.bindLong(8, value.getTimestamp());
                if (value.getMediaId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getMediaId());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getFormat());
                }
                stmt.bindLong(11, value.getResponseSize());
                if (value.getLanguage() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getLanguage());
                }
                if (value.getOriginalImageUrl() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getOriginalImageUrl());
                }
                // Position 14 is the WHERE key, the same record id as position 1, so the key
                // column is rewritten to its own value and a null id matches no row.
                if (value.getRecordId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getRecordId());
                }
            }
        };
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // If compiling throws, there is no statement to close and endTransaction ends the
            // transaction without marking it successful.
            SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM BookInfo");
            try {
                _stmt.executeUpdateDelete();
            } finally {
                // closeStatement swallows close errors, so a failure here, unlike a
                // try-with-resources close, does not roll the delete back.
                closeStatement(_stmt);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(BookInfo item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter binds the item and runs the insert within the open transaction; an
            // exception skips setTransactionSuccessful so nothing is kept.
            __insertionAdapter.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(BookInfo item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The returned row count is not used, so updating a record id with no row passes
            // silently.
            __updateAdapter.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public BookInfo findByRecordId(String recordId) {
        // Acquired from Room's shared pool with one argument slot; it has to be released after
        // use, which the finally block does.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM BookInfo WHERE record_id = ? LIMIT 1", 1);
        // A null id is bound as NULL, and since NULL = NULL is not true in SQL, the lookup then
        // returns null.
        if (recordId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, recordId);
        }
        __db.assertNotSuspendingTransaction();
        // Runs the query without copying the cursor and without a cancellation signal.
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // moveToFirst is false on an empty result, giving null; otherwise only the first row
            // is read.
            return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
            // The cursor is closed before the query goes back to the pool, on both the normal and
            // the exceptional path.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteByRecordId(String recordId) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            SupportSQLiteStatement stmt = __db.compileStatement("DELETE FROM BookInfo WHERE record_id = ?");
            try {
                // Same null binding as the lookup: a null record id deletes nothing.
                if (recordId == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, recordId);
                }
                stmt.executeUpdateDelete();
            } finally {
                closeStatement(stmt);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Swallows any exception from close, so a close failure does not propagate to the caller.
     */
    private static void closeStatement(SupportSQLiteStatement stmt) {
        try {
            stmt.close();
        } catch (Exception ignored) {
        }
    }

    /**
     * Reads every column by name, so the table's column order does not matter here; nullable
     * strings become null via isNull, and size, timestamp and response_size are read as longs.
     */
    private static BookInfo readRow(Cursor _cursor) {
        BookInfo _item = new BookInfo();
        // Each nullable column's index is looked up twice, once for isNull and once for getString.
        _item.setRecordId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "record_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "record_id")));
        _item.setTitle(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "title")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")));
        _item.setAuthor(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "author")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "author")));
        _item.setCover(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "cover")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cover")));
        _item.setDescription(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "description")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "description")));
        _item.setPath(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "path")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "path")));
        _item.setSize(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "size")));
        _item.setTimestamp(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "timestamp")));
        _item.setMediaId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "media_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "media_id")));
        _item.setFormat(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "format")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "format")));
        _item.setResponseSize(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "response_size")));
        _item.setLanguage(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "language")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "language")));
        _item.setOriginalImageUrl(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url")));
        return _item;
    }
}
