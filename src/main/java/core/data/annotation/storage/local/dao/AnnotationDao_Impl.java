/*
 * Implements the annotation queries by hand over a RoomDatabase: writes go through execute, which
 * runs raw SQL with bound arguments on the writable database, and reads go through query, which
 * turns each cursor row into a NavigationSection. values and the cursor mapping follow one column
 * order, so insert and update bind the same thirteen arguments, annotation id last. Booleans are
 * stored as 1 and 0 and read back with a non-zero check. Only deleteAll opens a transaction; every
 * other call runs as a single statement.
 */
package core.data.annotation.storage.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.core.reader.data.local.model.NavigationSection;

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
        // Room's check that the call is not made inside a suspending (coroutine) transaction;
        // every method here starts with it.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            try (SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM Annotation")) {
                _stmt.executeUpdateDelete();
            } catch (IOException e) {
                // A failure closing the statement escapes as a RuntimeException, so
                // setTransactionSuccessful is skipped and endTransaction rolls the delete back.
                throw new RuntimeException(e);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public NavigationSection findAnnotation(String bookId, String annotationId) {
        List<NavigationSection> rows = query("SELECT * FROM Annotation WHERE book_id = ? AND annotation_id = ? LIMIT 1", bookId, annotationId);
        // An empty result maps to null, so callers must null-check.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<NavigationSection> findAllAnnotationsByBookId(String bookId) {
        return query("SELECT * FROM Annotation WHERE book_id = ?", bookId);
    }

    @Override
    public void insert(NavigationSection a) {
        // With REPLACE, a row that clashes on a unique key is removed and this one is written in
        // its place.
        execute("INSERT OR REPLACE INTO Annotation (page, color, book_id, is_bookmark, text, note, start_cfi, end_cfi, deleted, "
                + "date, progress, is_sync, annotation_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values(a));
    }

    @Override
    public void update(NavigationSection a) {
        // The thirteenth argument from values, the annotation id, fills the WHERE clause, so the
        // id itself is never changed and an id with no row updates nothing.
        execute("UPDATE Annotation SET page = ?, color = ?, book_id = ?, is_bookmark = ?, text = ?, note = ?, start_cfi = ?, "
                + "end_cfi = ?, deleted = ?, date = ?, progress = ?, is_sync = ? WHERE annotation_id = ?", values(a));
    }

    @Override
    public void delete(NavigationSection a) {
        execute("DELETE FROM Annotation WHERE annotation_id = ?", a.getAnnotationId());
    }

    /**
     * Argument order must match the column lists in insert and update: twelve data columns, then
     * annotation_id; isBookmark, deleted and uploaded become 1 or 0, the last one stored as
     * is_sync.
     */
    private static Object[] values(NavigationSection a) {
        return new Object[]{a.getPage(), a.getColor(), a.getBookId(), a.isBookmark() ? 1 : 0, a.getText(), a.getNote(),
                a.getStartCfi(), a.getEndCfi(), a.getDeleted() ? 1 : 0, a.getDate(), a.getProgress(), a.getUploaded() ? 1 : 0,
                a.getAnnotationId()};
    }

    private void execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    private List<NavigationSection> query(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        List<NavigationSection> result = new ArrayList<>();
        try (Cursor cursor = __db.query(new SimpleSQLiteQuery(sql, args))) {
            while (cursor.moveToNext()) {
                // The constructor takes annotation_id first, then the remaining columns in the
                // same order values writes them.
                result.add(new NavigationSection(
                        cursor.getString(cursor.getColumnIndexOrThrow("annotation_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("page")),
                        cursor.getString(cursor.getColumnIndexOrThrow("color")),
                        cursor.getString(cursor.getColumnIndexOrThrow("book_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_bookmark")) != 0,
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getString(cursor.getColumnIndexOrThrow("note")),
                        cursor.getString(cursor.getColumnIndexOrThrow("start_cfi")),
                        cursor.getString(cursor.getColumnIndexOrThrow("end_cfi")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) != 0,
                        cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("progress")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_sync")) != 0));
            }
        }
        return result;
    }
}
