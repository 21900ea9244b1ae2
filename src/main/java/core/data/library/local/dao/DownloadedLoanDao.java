/*
 * Declares Room access to the DownloadedLoan table: insert or replace one loan, and delete rows by
 * loan id.
 */
package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.core.library.local.db.DownloadedLoan;

/**
 * Loans saved for offline use (table DownloadedLoan).
 */
@Dao
public interface DownloadedLoanDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(DownloadedLoan loan);

    @Query("DELETE FROM DownloadedLoan WHERE loan_id = :loanId")
    void deleteById(String loanId);
}
