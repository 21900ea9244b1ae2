/*
 * Declares Room access to the Loan table, mapped to Book: lookups by checkout id or full record
 * id, a full listing, insert with replace, update, and deletes by id or of everything.
 */
package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.book.model.Book;

/**
 * Loans stored on the device (table Loan).
 */
@Dao
public interface LoanRecordDao {

    @Query("DELETE FROM Loan")
    void deleteAll();

    /**
     * The loan id is matched against checkout_id; returns null when nothing matches.
     */
    @Query("SELECT * FROM Loan WHERE checkout_id = :loanId LIMIT 1")
    Book findByLoanId(String loanId);

    @Query("SELECT * FROM Loan WHERE full_record_id = :recordId LIMIT 1")
    Book findByRecordId(String recordId);

    @Query("SELECT * FROM Loan")
    List<Book> getAll();

    @Query("DELETE FROM Loan WHERE checkout_id = :loanId")
    void deleteById(String loanId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(Book book);

    @Update
    void update(Book book);
}
