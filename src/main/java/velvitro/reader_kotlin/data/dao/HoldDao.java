/*
 * Keeps the Holds table in step with Book objects through Room, as the BookDao implementation.
 * Each Book is stored as fifteen columns, with available saved as 1 or 0 and the three times as
 * longs. One INSERT OR REPLACE adapter does the writing for insert, insertAll and update. getAll
 * turns every row into a Book, getById returns the first row whose record_id or parent_record_id
 * matches a LIKE pattern (or null), and clear deletes every row through a shared statement. Each
 * write runs in its own transaction, and each read closes its cursor and releases its pooled query
 * in a finally block.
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

import velvitro.reader_kotlin.data.database.entity.Book;

public final class HoldDao implements BookDao {
    private final EntityDeletionOrUpdateAdapter<Book> __deletionAdapterOfBook;
    /**
     * Used by insert, insertAll and update, so all three write with INSERT OR REPLACE semantics.
     */
    private final EntityInsertionAdapter<Book> __insertionAdapterOfBook;
    private final RoomDatabase __db;
    /**
     * Backs clear(). An acquired statement has to be released so the next clear() can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    /**
     * Every adapter and statement is built on the one database object passed in, so all SQL here
     * runs against it.
     */
    public HoldDao(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapterOfBook = new EntityInsertionAdapter<Book>(database) {
            @Override // androidx.room.EntityInsertionAdapter
            public String createQuery() {
                // INSERT OR REPLACE means that a Book conflicting with an existing row on a key or
                // unique column replaces that row, and the write does not fail.
                return "INSERT OR REPLACE INTO `Holds` (`id`,`record_id`,`available`,`start_time`,`notified_time`,`available_until_time`,`status`,`issue_date`,`title`,`author`,`cover_url`,`format`,`special_format`,`parent_record_id`,`rssRhId`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            // The fifteen placeholders are 1-based and follow the column list above: id is 1,
            // available is 3 and rssRhId is 15. The SQL and these bind calls have to change
            // together, or values will land in the wrong columns.
            @Override // androidx.room.EntityInsertionAdapter
            public void bind(SupportSQLiteStatement stmt, Book value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
                }
                // available is stored as an integer flag: true binds 1 and false binds 0. getAll
                // and getById read it back as getInt != 0, so any nonzero value comes back as
                // true.
                stmt.bindLong(3, value.getAvailable() ? 1L : 0L);
                // start_time, notified_time and available_until_time are bound with bindLong and
                // no null branch, while each string column may be stored as NULL.
                stmt.bindLong(4, value.getStartTime());
                stmt.bindLong(5, value.getNotifiedTime());
                stmt.bindLong(6, value.getAvailableUntilTime());
                if (value.getStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatus());
                }
                if (value.getIssueDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIssueDate());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAuthor());
                }
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCoverUrl());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFormat());
                }
                if (value.getSpecialFormat() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSpecialFormat());
                }
                if (value.getParentRecordId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getParentRecordId());
                }
                if (value.getRssRhId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getRssRhId());
                }
            }
        };
        this.__deletionAdapterOfBook = new EntityDeletionOrUpdateAdapter<Book>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // Rows are matched on id alone. A null id binds NULL, which `= NULL` never
                // matches, so such a call deletes nothing.
                return "DELETE FROM `Holds` WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement stmt, Book value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        new EntityDeletionOrUpdateAdapter<Book>(database) {
            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public String createQuery() {
                // UPDATE OR ABORT stops on a constraint conflict instead of replacing another row.
                // It has sixteen placeholders: fifteen for the new values and one for the WHERE
                // key.
                return "UPDATE OR ABORT `Holds` SET `id` = ?,`record_id` = ?,`available` = ?,`start_time` = ?,`notified_time` = ?,`available_until_time` = ?,`status` = ?,`issue_date` = ?,`title` = ?,`author` = ?,`cover_url` = ?,`format` = ?,`special_format` = ?,`parent_record_id` = ?,`rssRhId` = ? WHERE `id` = ?";
            }

            @Override // androidx.room.EntityDeletionOrUpdateAdapter
            public void bind(SupportSQLiteStatement stmt, Book value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
                }
                stmt.bindLong(3, value.getAvailable() ? 1L : 0L);
                stmt.bindLong(4, value.getStartTime());
                stmt.bindLong(5, value.getNotifiedTime());
                stmt.bindLong(6, value.getAvailableUntilTime());
                if (value.getStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatus());
                }
                if (value.getIssueDate() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIssueDate());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getAuthor());
                }
                if (value.getCoverUrl() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getCoverUrl());
                }
                if (value.getFormat() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getFormat());
                }
                if (value.getSpecialFormat() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSpecialFormat());
                }
                if (value.getParentRecordId() == null) {
                    stmt.bindNull(14);
                } else {
                    stmt.bindString(14, value.getParentRecordId());
                }
                if (value.getRssRhId() == null) {
                    stmt.bindNull(15);
                } else {
                    stmt.bindString(15, value.getRssRhId());
                }
                // Placeholder 16 is the WHERE key. It is bound from id, just like placeholder 1,
                // so the row keeps its own id as it is rewritten.
                if (value.getId() == null) {
                    stmt.bindNull(16);
                } else {
                    stmt.bindString(16, value.getId());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override // androidx.room.SharedSQLiteStatement
            public String createQuery() {
                // This statement has no placeholders, so clear() can run an acquired statement
                // without binding anything.
                return "DELETE FROM Holds";
            }
        };
    }

    /**
     * Returns an empty list because every field is bound directly as a string or a long, with the
     * boolean turned into 1 or 0, so no converters are needed.
     */
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    /**
     * If any Book in the list throws, endTransaction rolls back the rows already written from that
     * list, so a batch is stored either in full or not at all. With an empty list the transaction
     * commits with no rows.
     */
    @Override // velvitro.reader_kotlin.data.dao.BookDao
    public void insertAll(List<Book> books) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The whole list is handled in one try block. setTransactionSuccessful() is reached only if insert() finishes
            // without throwing, and endTransaction() runs either way.
            this.__insertionAdapterOfBook.insert(books);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    /**
     * Same transaction pattern as insertAll, for one Book. If insert throws, the write is rolled
     * back.
     */
    @Override // velvitro.reader_kotlin.data.dao.BookDao
    public void insert(Book entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            this.__insertionAdapterOfBook.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }

    @Override // velvitro.reader_kotlin.data.dao.BookDao
    public void clear() {
        this.__db.assertNotSuspendingTransaction();
        // The statement is taken before beginTransaction() and released after endTransaction() in the finally block. That
        // keeps it paired with release() on every path.
        SupportSQLiteStatement acquire = this.__preparedStmtOfClear.acquire();
        this.__db.beginTransaction();
        try {
            // The count of deleted rows that executeUpdateDelete returns is not used. On an empty
            // table it deletes nothing and still commits.
            acquire.executeUpdateDelete();
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
            this.__preparedStmtOfClear.release(acquire);
        }
    }

    /**
     * Reads the whole table with no ORDER BY, so the list follows the row order SQLite returns.
     */
    @Override // velvitro.reader_kotlin.data.dao.BookDao
    public List<Book> getAll() {
        String _tmpId;
        String _tmpRecord_id;
        boolean _tmpAvailable;
        String _tmpStatus;
        String _tmpIssue_date;
        String _tmpTitle;
        String _tmpAuthor;
        String _tmpCover_url;
        String _tmpFormat;
        String _tmpSpecial_format;
        String _tmpParent_record_id;
        String _tmpRssRhId;
        // The second argument is the number of bind arguments, zero here. The pooled query is
        // released in the finally block below.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Holds", 0);
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            // Indexes are looked up by column name once, before the loop, so SELECT * column order
            // does not matter. A missing column throws before any row is read.
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            int _cursorIndexOfNotifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_time");
            int _cursorIndexOfAvailableUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "available_until_time");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
            int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            int _cursorIndexOfSpecialFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
            int _cursorIndexOfRssRhId = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
            // The list is sized from getCount(). An empty table gives an empty list, not null.
            List<Book> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecord_id = null;
                } else {
                    _tmpRecord_id = _cursor.getString(_cursorIndexOfRecordId);
                }
                // Reads the 1 or 0 flag written by bind(). For example, a stored 1 gives true and
                // a stored 0 gives false.
                _tmpAvailable = _cursor.getInt(_cursorIndexOfAvailable) != 0;
                long _tmpStart_time = _cursor.getLong(_cursorIndexOfStartTime);
                long _tmpNotified_time = _cursor.getLong(_cursorIndexOfNotifiedTime);
                // The three time columns are read with getLong and no isNull check. This DAO
                // always writes them with bindLong.
                long _tmpAvailable_until_time = _cursor.getLong(_cursorIndexOfAvailableUntilTime);
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                if (_cursor.isNull(_cursorIndexOfIssueDate)) {
                    _tmpIssue_date = null;
                } else {
                    _tmpIssue_date = _cursor.getString(_cursorIndexOfIssueDate);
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
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCover_url = null;
                } else {
                    _tmpCover_url = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                if (_cursor.isNull(_cursorIndexOfFormat)) {
                    _tmpFormat = null;
                } else {
                    _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                }
                if (_cursor.isNull(_cursorIndexOfSpecialFormat)) {
                    _tmpSpecial_format = null;
                } else {
                    _tmpSpecial_format = _cursor.getString(_cursorIndexOfSpecialFormat);
                }
                if (_cursor.isNull(_cursorIndexOfParentRecordId)) {
                    _tmpParent_record_id = null;
                } else {
                    _tmpParent_record_id = _cursor.getString(_cursorIndexOfParentRecordId);
                }
                if (_cursor.isNull(_cursorIndexOfRssRhId)) {
                    _tmpRssRhId = null;
                } else {
                    _tmpRssRhId = _cursor.getString(_cursorIndexOfRssRhId);
                }
                // The arguments follow the Book constructor's parameter order, which is the
                // table's column order. Keep both in sync if a column is added.
                Book _item = new Book(_tmpId, _tmpRecord_id, _tmpAvailable, _tmpStart_time, _tmpNotified_time, _tmpAvailable_until_time, _tmpStatus, _tmpIssue_date, _tmpTitle, _tmpAuthor, _tmpCover_url, _tmpFormat, _tmpSpecial_format, _tmpParent_record_id, _tmpRssRhId);
                _result.add(_item);
            }
            return _result;
        } finally {
            // Closing the cursor and calling release() sit in finally so they also run when a row fails
            // to convert.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Looks up by pattern on record_id and parent_record_id, not on the id column. The same string
     * is bound to both placeholders and LIMIT 1 keeps one row.
     */
    @Override // velvitro.reader_kotlin.data.dao.BookDao
    public Book getById(String id) {
        Book _result;
        String _tmpId;
        String _tmpRecord_id;
        String _tmpStatus;
        String _tmpIssue_date;
        String _tmpTitle;
        String _tmpAuthor;
        String _tmpCover_url;
        String _tmpFormat;
        String _tmpSpecial_format;
        String _tmpParent_record_id;
        String _tmpRssRhId;
        // In SQLite, LIKE treats % and _ in the argument as wildcards and by default compares
        // ASCII letters case-insensitively, so "ab" also matches "AB". An argument without
        // wildcards otherwise acts as equality. There is no ORDER BY, so when several rows match,
        // which one comes first is not fixed.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Holds WHERE record_id LIKE ? or  parent_record_id LIKE ? LIMIT 1", 2);
        // A null id binds NULL. LIKE against NULL yields NULL, so no row matches and the method
        // returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        // The second placeholder gets the same value, so parent_record_id is tested against the
        // same pattern as record_id.
        if (id == null) {
            _statement.bindNull(2);
        } else {
            _statement.bindString(2, id);
        }
        this.__db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(this.__db, _statement, false, null);
        try {
            int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
            int _cursorIndexOfRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "record_id");
            int _cursorIndexOfAvailable = CursorUtil.getColumnIndexOrThrow(_cursor, "available");
            int _cursorIndexOfStartTime = CursorUtil.getColumnIndexOrThrow(_cursor, "start_time");
            int _cursorIndexOfNotifiedTime = CursorUtil.getColumnIndexOrThrow(_cursor, "notified_time");
            int _cursorIndexOfAvailableUntilTime = CursorUtil.getColumnIndexOrThrow(_cursor, "available_until_time");
            int _cursorIndexOfStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "status");
            int _cursorIndexOfIssueDate = CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date");
            int _cursorIndexOfTitle = CursorUtil.getColumnIndexOrThrow(_cursor, "title");
            int _cursorIndexOfAuthor = CursorUtil.getColumnIndexOrThrow(_cursor, "author");
            int _cursorIndexOfCoverUrl = CursorUtil.getColumnIndexOrThrow(_cursor, "cover_url");
            int _cursorIndexOfFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "format");
            int _cursorIndexOfSpecialFormat = CursorUtil.getColumnIndexOrThrow(_cursor, "special_format");
            int _cursorIndexOfParentRecordId = CursorUtil.getColumnIndexOrThrow(_cursor, "parent_record_id");
            int _cursorIndexOfRssRhId = CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId");
            // moveToFirst returns false when nothing matched, and that leads to the null result
            // below. Callers must handle null.
            if (_cursor.moveToFirst()) {
                if (_cursor.isNull(_cursorIndexOfId)) {
                    _tmpId = null;
                } else {
                    _tmpId = _cursor.getString(_cursorIndexOfId);
                }
                if (_cursor.isNull(_cursorIndexOfRecordId)) {
                    _tmpRecord_id = null;
                } else {
                    _tmpRecord_id = _cursor.getString(_cursorIndexOfRecordId);
                }
                // Here the 1 or 0 flag becomes a boolean the same way as in getAll, so any nonzero
                // value is true.
                boolean _tmpAvailable = _cursor.getInt(_cursorIndexOfAvailable) != 0;
                long _tmpStart_time = _cursor.getLong(_cursorIndexOfStartTime);
                long _tmpNotified_time = _cursor.getLong(_cursorIndexOfNotifiedTime);
                long _tmpAvailable_until_time = _cursor.getLong(_cursorIndexOfAvailableUntilTime);
                if (_cursor.isNull(_cursorIndexOfStatus)) {
                    _tmpStatus = null;
                } else {
                    _tmpStatus = _cursor.getString(_cursorIndexOfStatus);
                }
                if (_cursor.isNull(_cursorIndexOfIssueDate)) {
                    _tmpIssue_date = null;
                } else {
                    _tmpIssue_date = _cursor.getString(_cursorIndexOfIssueDate);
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
                if (_cursor.isNull(_cursorIndexOfCoverUrl)) {
                    _tmpCover_url = null;
                } else {
                    _tmpCover_url = _cursor.getString(_cursorIndexOfCoverUrl);
                }
                if (_cursor.isNull(_cursorIndexOfFormat)) {
                    _tmpFormat = null;
                } else {
                    _tmpFormat = _cursor.getString(_cursorIndexOfFormat);
                }
                if (_cursor.isNull(_cursorIndexOfSpecialFormat)) {
                    _tmpSpecial_format = null;
                } else {
                    _tmpSpecial_format = _cursor.getString(_cursorIndexOfSpecialFormat);
                }
                if (_cursor.isNull(_cursorIndexOfParentRecordId)) {
                    _tmpParent_record_id = null;
                } else {
                    _tmpParent_record_id = _cursor.getString(_cursorIndexOfParentRecordId);
                }
                if (_cursor.isNull(_cursorIndexOfRssRhId)) {
                    _tmpRssRhId = null;
                } else {
                    _tmpRssRhId = _cursor.getString(_cursorIndexOfRssRhId);
                }
                // Built in the same argument order as in getAll, so both readers produce the same
                // Book from the same row.
                _result = new Book(_tmpId, _tmpRecord_id, _tmpAvailable, _tmpStart_time, _tmpNotified_time, _tmpAvailable_until_time, _tmpStatus, _tmpIssue_date, _tmpTitle, _tmpAuthor, _tmpCover_url, _tmpFormat, _tmpSpecial_format, _tmpParent_record_id, _tmpRssRhId);
            } else {
                _result = null;
            }
            return _result;
        } finally {
            // Both calls sit in the finally block, so the cursor and the pooled query are freed
            // whether a Book is returned, null is returned, or reading a column throws.
            _cursor.close();
            _statement.release();
        }
    }

    /**
     * Writes through the insertion adapter, so the Book goes in with INSERT OR REPLACE. A row that
     * conflicts on a key or unique column is replaced, and a Book with no matching row is inserted
     * as a new row rather than skipped.
     */
    @Override // velvitro.reader_kotlin.data.dao.BookDao
    public void update(Book entity) {
        this.__db.assertNotSuspendingTransaction();
        this.__db.beginTransaction();
        try {
            // The call runs inside its own transaction. If it throws, setTransactionSuccessful is
            // skipped and the replacement is rolled back, leaving the previous row unchanged.
            this.__insertionAdapterOfBook.insert(entity);
            this.__db.setTransactionSuccessful();
        } finally {
            this.__db.endTransaction();
        }
    }
}
