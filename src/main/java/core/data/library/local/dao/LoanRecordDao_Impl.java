package core.data.library.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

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
            __db.compileStatement("DELETE FROM Loan").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public Book findByLoanId(String loanId) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Loan WHERE checkout_id = ? LIMIT 1", 1);
        if (loanId == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, loanId);
        }
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            Book _result = null;
            if (_cursor.moveToFirst()) {
                _result = new Book();
                _result.setLoanId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "checkout_id")));
                _result.setRecordId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "record_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "record_id")));
                _result.setFormat(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "format")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "format")));
                _result.setDownloadUrl(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "download_url")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "download_url")));
                _result.setStartTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "start_time")));
                _result.setEndTime(_cursor.getLong(CursorUtil.getColumnIndexOrThrow(_cursor, "end_time")));
                _result.setRenewable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "renewable")) != 0);
                _result.setReturnable(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "returnable")) != 0);
                _result.setIssueDate(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "issue_date")));
                _result.setRenewed(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "renewed")) != 0);
                _result.setTitle(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "title")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "title")));
                _result.setAuthor(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "author")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "author")));
                _result.setCover(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "cover")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "cover")));
                _result.setFileError(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "file_error")) != 0);
                _result.setSpecialFormat(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "special_format")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "special_format")));
                _result.setRssRhId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "rssRhId")));
                _result.setOriginalImageUrl(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "original_image_url")));
                _result.setNotDownload(_cursor.getInt(CursorUtil.getColumnIndexOrThrow(_cursor, "not_download")) != 0);
                _result.setFullRecordId(_cursor.isNull(CursorUtil.getColumnIndexOrThrow(_cursor, "full_record_id")) ? null : _cursor.getString(CursorUtil.getColumnIndexOrThrow(_cursor, "full_record_id")));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }
}
