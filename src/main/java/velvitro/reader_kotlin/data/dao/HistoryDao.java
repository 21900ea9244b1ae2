/*
 * Stores Bookmark objects in the History table through Room and reads them back, as the
 * BookmarkDao implementation. The constructor prepares the SQL adapters on the RoomDatabase it is
 * given. insert and insertAll bind each Bookmark's ten fields in column order and write them, each
 * call in its own transaction. clear empties the table through a shared statement, and getAll
 * turns every row back into a Bookmark. Each method calls assertNotSuspendingTransaction before it
 * touches the database.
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
import java.util.Collections;
import java.util.List;

import velvitro.reader_kotlin.data.database.entity.Bookmark;

public final class HistoryDao implements BookmarkDao {
    private final EntityDeletionOrUpdateAdapter<Bookmark> __deletionAdapterOfBookmark;
    /**
     * Shared by insert and insertAll. The adapter builds its statement from createQuery and binds
     * one Bookmark per execution, so every write goes through the same column list.
     */
    private final EntityInsertionAdapter<Bookmark> __insertionAdapterOfBookmark;
    private final RoomDatabase __db;
    /**
     * Backs clear(). Every acquire() must be matched by a release() so that later calls can reuse
     * the shared statement.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * Every adapter and statement is built on the same database object, so all SQL in this class
     * runs against that one database.
     */
    public HistoryDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfBookmark = new EntityInsertionAdapter<Bookmark>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // With INSERT OR REPLACE, a Bookmark that conflicts with an existing row on a key
                // or unique column replaces that row instead of making the insert fail.
                return "INSERT OR REPLACE INTO `History` (`checkout_id`,`record_id`,`title`,`author`,`cover`,`format`,`start_time`,`end_time`,`special_format`,`rssRhId`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            // Placeholders are 1-based and follow the column list in createQuery: checkout_id is 1
            // and rssRhId is 10. Changing the SQL column order without changing these bind calls,
            // or the reverse, would put values in the wrong columns.
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement stmt, Bookmark value) {
                if (value.getCheckoutId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCheckoutId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthor());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCover());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFormat());
                }
                // The start and end times are bound with bindLong and no null branch, unlike the
                // string columns, which may each be stored as NULL.
                stmt.bindLong(7, value.getStartTime());
                stmt.bindLong(8, value.getEndTime());
                if (value.getSpecialFormat() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getSpecialFormat());
                }
                if (value.getRssRhId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRssRhId());
                }
            }
        };
        this.__deletionAdapterOfBookmark = new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Rows are matched on checkout_id alone. A null checkout_id binds NULL, and `=
                // NULL` is never true in SQL, so such a call deletes nothing.
                return "DELETE FROM `History` WHERE `checkout_id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement stmt, Bookmark value) {
                if (value.getCheckoutId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCheckoutId());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<Bookmark>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // UPDATE OR ABORT stops the statement on a constraint conflict rather than
                // replacing another row. Its WHERE placeholder is the eleventh and is bound from
                // checkout_id again.
                return "UPDATE OR ABORT `History` SET `checkout_id` = ?,`record_id` = ?,`title` = ?,`author` = ?,`cover` = ?,`format` = ?,`start_time` = ?,`end_time` = ?,`special_format` = ?,`rssRhId` = ? WHERE `checkout_id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement stmt, Bookmark value) {
                if (value.getCheckoutId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getCheckoutId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthor());
                }
                if (value.getCover() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCover());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getFormat());
                }
                stmt.bindLong(7, value.getStartTime());
                stmt.bindLong(8, value.getEndTime());
                if (value.getSpecialFormat() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getSpecialFormat());
                }
                if (value.getRssRhId() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getRssRhId());
                }
                if (value.getCheckoutId() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCheckoutId());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // This statement has no placeholders, so an acquired statement can be executed at
                // once without any binding.
                return "DELETE FROM History";
            }
        };
    }

    /**
     * Returns an empty list because each field is bound directly as a string or a long, so no type
     * converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * With an empty list no row is written, but the transaction still opens and commits.
     */
    @Override // velvitro.reader_kotlin.data.dao.BookmarkDao
    public void insertAll(List<Bookmark> bookmarkEntities) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // setTransactionSuccessful() is reached only if insert() returns without throwing for the whole list. endTransaction() in the
            // finally block runs on both paths.
            this.__insertionAdapterOfBookmark.insert(bookmarkEntities);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Uses the same transaction pattern as insertAll, for a single Bookmark. If insert throws,
     * setTransactionSuccessful is skipped and endTransaction rolls the write back.
     */
    @Override // velvitro.reader_kotlin.data.dao.BookmarkDao
    public void insert(Bookmark entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfBookmark.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // velvitro.reader_kotlin.data.dao.BookmarkDao
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken before beginTransaction() and handed back only in the finally block. It is
        // therefore returned even when execution or endTransaction() throws first.
        SupportSQLiteStatement acquire = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            // executeUpdateDelete returns the number of rows deleted, and that number is not used.
            // On an empty table it deletes zero rows and the transaction still commits.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            // release() comes after endTransaction(), so the statement is held for the full span of the write.
            this.__preparedStmtOfClear.release(acquire);
        }
    }

    /**
     * Reads the whole table with no ordering, so the list follows whatever order SQLite returns
     * the rows in.
     */
    @Override // velvitro.reader_kotlin.data.dao.BookmarkDao
    public List<Bookmark> getAll() {
        String _tmpCheckout_id;
        String _tmpRecord_id;
        String _tmpTitle;
        String _tmpAuthor;
        String _tmpCover;
        String _tmpFormat;
        String _tmpSpecial_format;
        String _tmpRssRhId;
        // The second argument to acquire is the number of bind arguments, which is zero for this
        // query.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM History", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Column indexes are looked up by name once, before the loop, so SELECT * can return
            // the columns in any order. If a column is missing, getColumnIndexOrThrow throws
            // before any row is read.
            int _cursorIndexOfCheckoutId = CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_id");
            int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            int _cursorIndexOfCover = CursorUtil.getColumnIndexOrThrow(_cursor, "cover");
            int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            int _cursorIndexOfEndTime = CursorUtil.getColumnIndexOrThrow(_cursor, "end_time");
            int _cursorIndexOfSpecialFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            int _cursorIndexOfRssRhId = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
            // The list is sized from getCount(). On an empty table the loop never runs and an
            // empty list is returned, not null.
            List<Bookmark> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                // Each text column is checked with isNull first, so a SQL NULL becomes a Java
                // null.
                if (_cursor.isNull(_cursorIndexOfCheckoutId)) {
                    _tmpCheckout_id = null;
                } else {
                    _tmpCheckout_id = _cursor.getString(_cursorIndexOfCheckoutId);
                }
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecord_id = null;
                } else {
                    _tmpRecord_id = _cursor.getString(_cursorIndexOfRecordId);
                }
                if (_cursor.isNull(_cursorIndexOfTitle)) {
                    _tmpTitle = null;
                } else {
                    _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
                }
                if (_cursor.isNull(_cursorIndexOfAuthor)) {
                    _tmpAuthor = null;
                } else {
                    _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
                }
                if (_cursor.isNull(_cursorIndexOfCover)) {
                    _tmpCover = null;
                } else {
                    _tmpCover = _cursor.getString(_cursorIndexOfCover);
                }
                if (_cursor.isNull(_cursorIndexOfFormat)) {
                    _tmpFormat = null;
                } else {
                    _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                }
                // The times are read with getLong and no isNull check. Rows written through this
                // DAO always hold a number in these columns, because insert binds them with
                // bindLong.
                long _tmpStart_time = _cursor.getLong(_cursorIndexOfStartTime);
                long _tmpEnd_time = _cursor.getLong(_cursorIndexOfEndTime);
                if (_cursor.isNull(_cursorIndexOfSpecialFormat)) {
                    _tmpSpecial_format = null;
                } else {
                    _tmpSpecial_format = _cursor.getString(_cursorIndexOfSpecialFormat);
                }
                if (_cursor.isNull(_cursorIndexOfRssRhId)) {
                    _tmpRssRhId = null;
                } else {
                    _tmpRssRhId = _cursor.getString(_cursorIndexOfRssRhId);
                }
                // The arguments are passed in the Bookmark constructor's parameter order, which
                // matches the table's column order.
                Bookmark _item = new Bookmark(_tmpCheckout_id, _tmpRecord_id, _tmpTitle, _tmpAuthor, _tmpCover, _tmpFormat, _tmpStart_time, _tmpEnd_time, _tmpSpecial_format, _tmpRssRhId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // The cursor is closed and release() is called even if building a Bookmark throws. The
            // statement must not be used after this point.
            _cursor.close();
            _statement.release();
        }
    }
}
