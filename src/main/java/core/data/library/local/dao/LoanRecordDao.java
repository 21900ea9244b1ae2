package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

import app.book.model.Book;

/**
 * Loans stored on the device (table Loan).
 */
@Dao
public interface LoanRecordDao {

    @Query("DELETE FROM Loan")
    void deleteAll();

    @Query("SELECT * FROM Loan WHERE checkout_id = :loanId LIMIT 1")
    Book findByLoanId(String loanId);
}
