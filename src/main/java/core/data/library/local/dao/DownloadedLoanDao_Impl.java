/*
 * Runs both DownloadedLoan writes as raw SQL through execute on the writable database; insert
 * stores the audio flag as 1 or 0 and replaces any clashing row, and deleteById removes every row
 * with that loan id.
 */
package core.data.library.local.dao;

import androidx.room.RoomDatabase;

import app.core.library.local.db.DownloadedLoan;

/**
 * Implementation of DownloadedLoanDao, as Room would generate it.
 */
public final class DownloadedLoanDao_Impl implements DownloadedLoanDao {

    private final RoomDatabase __db;

    public DownloadedLoanDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void insert(DownloadedLoan loan) {
        execute("INSERT OR REPLACE INTO DownloadedLoan (loan_id, record_id, audio) VALUES (?, ?, ?)",
                loan.getLoanId(), loan.getRecordId(), loan.isAudio() ? 1 : 0);
    }

    @Override
    public void deleteById(String loanId) {
        execute("DELETE FROM DownloadedLoan WHERE loan_id = ?", loanId);
    }

    private void execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }
}
