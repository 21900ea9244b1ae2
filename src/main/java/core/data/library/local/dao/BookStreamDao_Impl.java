/*
 * Runs the stream queries by hand: the read builds a BookmarkItem per row and sets its record id
 * afterward, while insertAll and delete loop over the list and run one raw statement per item
 * through execute. No transaction wraps either loop, so a failure partway leaves the earlier items
 * applied.
 */
package core.data.library.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import app.core.bookshelf.data.model.BookmarkItem;

/**
 * Implementation of BookStreamDao, as Room would generate it.
 */
public final class BookStreamDao_Impl implements BookStreamDao {

    private final RoomDatabase __db;

    public BookStreamDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public List<BookmarkItem> findStreamsByRecordId(String recordId) {
        __db.assertNotSuspendingTransaction();
        List<BookmarkItem> result = new ArrayList<>();
        try (Cursor cursor = __db.query(new SimpleSQLiteQuery("SELECT * FROM BookStream WHERE record_id = ?", new Object[]{recordId}))) {
            while (cursor.moveToNext()) {
                // pct_over_total may be NULL; it is then read as a boxed null rather than 0.0.
                int pct = cursor.getColumnIndexOrThrow("pct_over_total");
                BookmarkItem item = new BookmarkItem(
                        cursor.getString(cursor.getColumnIndexOrThrow("stream_id")),
                        cursor.getLong(cursor.getColumnIndexOrThrow("size")),
                        cursor.isNull(pct) ? null : cursor.getDouble(pct),
                        cursor.getString(cursor.getColumnIndexOrThrow("href")));
                // record_id is not a constructor argument, so it is set separately.
                item.setRecordId(cursor.getString(cursor.getColumnIndexOrThrow("record_id")));
                result.add(item);
            }
        }
        return result;
    }

    @Override
    public void insertAll(List<BookmarkItem> streams) {
        for (BookmarkItem item : streams) {
            execute("INSERT OR REPLACE INTO BookStream (record_id, stream_id, size, pct_over_total, href) VALUES (?, ?, ?, ?, ?)",
                    item.getRecordId(), item.getStreamId(), item.getSize(), item.getPctOverTotal(), item.getHref());
        }
    }

    @Override
    public void delete(List<BookmarkItem> streams) {
        for (BookmarkItem item : streams) {
            // IS, unlike =, also matches when both sides are NULL, so an item with a null stream
            // id still deletes its row; record_id uses =, so a null record id matches nothing.
            execute("DELETE FROM BookStream WHERE record_id = ? AND stream_id IS ?", item.getRecordId(), item.getStreamId());
        }
    }

    private void execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }
}
