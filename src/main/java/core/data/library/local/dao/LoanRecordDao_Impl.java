/*
 * Implements the loan queries by hand: COLUMNS names the eighteen data columns once, insert and
 * update build their SQL from it, and values supplies the matching arguments with the checkout id
 * last. Reads go through query, which fills a new Book per row through its setters, using string
 * for columns that may be NULL. Writes go through execute as single raw statements, and only
 * deleteAll opens a transaction.
 */
package core.data.library.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SimpleSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.book.model.Book;

/**
 * Implementation of LoanRecordDao, as Room would generate it.
 */
public final class LoanRecordDao_Impl implements LoanRecordDao {

    private final RoomDatabase __db;

    public LoanRecordDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            try (SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM Loan")) {
                _stmt.executeUpdateDelete();
            } catch (IOException e) {
                // A close failure surfaces as a RuntimeException, which skips
                // setTransactionSuccessful so the delete is rolled back.
                throw new RuntimeException(e);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Book findByLoanId(String loanId) {
        List<Book> rows = query("SELECT * FROM Loan WHERE checkout_id = ? LIMIT 1", loanId);
        // No match gives an empty list and so a null result.
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public Book findByRecordId(String recordId) {
        List<Book> rows = query("SELECT * FROM Loan WHERE full_record_id = ? LIMIT 1", recordId);
        return rows.isEmpty() ? null : rows.get(0);
    }

    @Override
    public List<Book> getAll() {
        return query("SELECT * FROM Loan");
    }

    @Override
    public void deleteById(String loanId) {
        execute("DELETE FROM Loan WHERE checkout_id = ?", loanId);
    }

    @Override
    public void insert(Book book) {
        // Nineteen placeholders: eighteen for COLUMNS plus one for checkout_id; adding a column
        // means adding a placeholder here and a value in values at the same position.
        execute("INSERT OR REPLACE INTO Loan (" + COLUMNS + ", checkout_id) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                values(book));
    }

    @Override
    public void update(Book book) {
        // Turns each comma into " = ?," and appends " = ?" for the last name, so "a, b" becomes "a
        // = ?, b = ?"; the final argument from values, the checkout id, fills the WHERE clause.
        execute("UPDATE Loan SET " + COLUMNS.replace(",", " = ?,") + " = ? WHERE checkout_id = ?", values(book));
    }

    /**
     * Order matters: values and the placeholder count in insert depend on it, and checkout_id is
     * left out so it can close the insert list and serve as the update key.
     */
    private static final String COLUMNS = "record_id, format, download_url, start_time, end_time, renewable, returnable, issue_date, "
            + "renewed, title, author, cover, file_error, special_format, rssRhId, original_image_url, not_download, full_record_id";

    /**
     * The values of COLUMNS in their order, then the checkout id.
     */
    private static Object[] values(Book b) {
        // Five booleans are written as 1 or 0 and read back in query as non-zero checks.
        return new Object[]{b.getRecordId(), b.getFormat(), b.getDownloadUrl(), b.getStartTime(), b.getEndTime(),
                b.isRenewable() ? 1 : 0, b.isReturnable() ? 1 : 0, b.getIssueDate(), b.isRenewed() ? 1 : 0, b.getTitle(),
                b.getAuthor(), b.getCover(), b.isFileError() ? 1 : 0, b.getSpecialFormat(), b.getRssRhId(),
                b.getOriginalImageUrl(), b.isNotDownload() ? 1 : 0, b.getFullRecordId(), b.getLoanId()};
    }

    private void execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    private List<Book> query(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        List<Book> result = new ArrayList<>();
        try (Cursor _cursor = __db.query(new SimpleSQLiteQuery(sql, args))) {
            while (_cursor.moveToNext()) {
                // Each row gets a fresh Book filled field by field; numeric and flag columns skip
                // the null check that string applies.
                Book _result = new Book();
                _result.setLoanId(string(_cursor, "checkout_id"));
                _result.setRecordId(string(_cursor, "record_id"));
                _result.setFormat(string(_cursor, "format"));
                _result.setDownloadUrl(string(_cursor, "download_url"));
                _result.setStartTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "start_time")));
                _result.setEndTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "end_time")));
                _result.setRenewable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "renewable")) != 0);
                _result.setReturnable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "returnable")) != 0);
                _result.setIssueDate(string(_cursor, "issue_date"));
                _result.setRenewed(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "renewed")) != 0);
                _result.setTitle(string(_cursor, "title"));
                _result.setAuthor(string(_cursor, "author"));
                _result.setCover(string(_cursor, "cover"));
                _result.setFileError(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "file_error")) != 0);
                _result.setSpecialFormat(string(_cursor, "special_format"));
                _result.setRssRhId(string(_cursor, "rssRhId"));
                _result.setOriginalImageUrl(string(_cursor, "original_image_url"));
                _result.setNotDownload(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "not_download")) != 0);
                _result.setFullRecordId(string(_cursor, "full_record_id"));
                result.add(_result);
            }
        }
        return result;
    }

    /**
     * Looks the column up by name, throwing if it is absent, and maps SQL NULL to Java null.
     */
    private static String string(Cursor cursor, String column) {
        int index = CursorUtil.getColumnIndexOrThrow(cursor, column);
        return cursor.isNull(index) ? null : cursor.getString(index);
    }
}
