/*
 * Implements the bookmark queries following Room's usual pattern: each write compiles its own
 * statement inside a transaction and closes it in finally, and each read acquires a pooled
 * RoomSQLiteQuery, binds it and hands it to query, which builds one BookmarkRequest per row with
 * readRow and then closes the cursor and releases the query. Strings that may be null go through
 * bindNullable, while the id is bound directly.
 */
package core.data.library.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.List;

import app.core.bookmark.model.request.BookmarkRequest;

/**
 * Implementation of BookmarkEntryDao, as Room would generate it.
 */
public final class BookmarkEntryDao_Impl implements BookmarkEntryDao {

    private final RoomDatabase __db;

    public BookmarkEntryDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = null;
        __db.beginTransaction();
        try {
            _stmt = __db.compileStatement("DELETE FROM Bookmark");
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            // _stmt stays null if compileStatement threw, which closeQuietly accepts; close errors
            // are swallowed so endTransaction still runs.
            closeQuietly(_stmt);
            __db.endTransaction();
        }
    }

    @Override
    public List<BookmarkRequest> getAll() {
        // Zero bind arguments, so the pooled query needs no binding before use.
        return query(RoomSQLiteQuery.acquire("SELECT * FROM Bookmark", 0));
    }

    @Override
    public List<BookmarkRequest> getBookmarks(String mediaId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Bookmark WHERE mediaId = ?", 1);
        // A null id is bound as NULL; since NULL = NULL is not true in SQL, the query then returns
        // an empty list.
        if (mediaId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, mediaId);
        }
        return query(_statement);
    }

    @Override
    public void save(BookmarkRequest bookmark) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = null;
        __db.beginTransaction();
        try {
            _stmt = __db.compileStatement("INSERT OR REPLACE INTO `Bookmark` (`id`,`title`,`mediaId`,`userId`,`chapter`,`cueTime`,`pendingAdd`,`pendingDel`,`image`) VALUES (?,?,?,?,?,?,?,?,?)");
            // The id is bound without a null check, so callers must supply one; positions 2 to 9
            // follow the column order in the INSERT.
            _stmt.bindString(1, bookmark.getId());
            bindNullable(_stmt, 2, bookmark.getTitle());
            bindNullable(_stmt, 3, bookmark.getMediaId());
            bindNullable(_stmt, 4, bookmark.getUserId());
            _stmt.bindLong(5, bookmark.getChapter());
            _stmt.bindLong(6, bookmark.getCueTime());
            // Flags are stored as 1 or 0; readRow turns any non-zero value back into true.
            _stmt.bindLong(7, bookmark.isPendingAdd() ? 1 : 0);
            _stmt.bindLong(8, bookmark.isPendingDel() ? 1 : 0);
            bindNullable(_stmt, 9, bookmark.getImage());
            // OR REPLACE makes this an upsert: a row with a clashing key is removed and the new
            // one inserted.
            _stmt.executeInsert();
            __db.setTransactionSuccessful();
        } finally {
            closeQuietly(_stmt);
            __db.endTransaction();
        }
    }

    @Override
    public void delete(BookmarkRequest bookmark) {
        __db.assertNotSuspendingTransaction();
        SupportSQLiteStatement _stmt = null;
        __db.beginTransaction();
        try {
            _stmt = __db.compileStatement("DELETE FROM `Bookmark` WHERE `id` = ?");
            // Deletion matches on id only; the other fields of the bookmark play no part.
            _stmt.bindString(1, bookmark.getId());
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            closeQuietly(_stmt);
            __db.endTransaction();
        }
    }

    private static void closeQuietly(Closeable stmt) {
        if (stmt == null) {
            return;
        }
        try {
            stmt.close();
        } catch (Exception ignored) {
        }
    }

    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    private List<BookmarkRequest> query(RoomSQLiteQuery _statement) {
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // getCount sizes the list up front, one slot per row.
            List<BookmarkRequest> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readRow(_cursor));
            }
            return _result;
        } finally {
            // The cursor is closed before the pooled query is released, whether the loop finished
            // or threw.
            _cursor.close();
            _statement.release();
        }
    }

    private static BookmarkRequest readRow(Cursor cursor) {
        String _id = cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        // Nullable text columns are checked with isNull first and become null; the index is looked
        // up twice for each such column.
        String _title = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "title")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "title"));
        String _mediaId = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "mediaId")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "mediaId"));
        String _userId = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "userId")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "userId"));
        // Numeric and flag columns are read with no isNull check.
        int _chapter = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "chapter"));
        long _cueTime = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "cueTime"));
        boolean _pendingAdd = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "pendingAdd")) != 0;
        boolean _pendingDel = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "pendingDel")) != 0;
        String _image = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "image")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "image"));
        return new BookmarkRequest(_id, _title, _mediaId, _userId, _chapter, _cueTime, _pendingAdd, _pendingDel, _image);
    }
}
