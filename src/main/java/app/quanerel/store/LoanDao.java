/*
 * Room data access for the QuanerelLoan table: read one loan by loan id or content id, insert with
 * replace on key conflict, and delete one loan or all of them.
 */
package app.quanerel.store;

import static androidx.room.OnConflictStrategy.REPLACE;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

@Dao
public interface LoanDao {

    /**
     * Each parameter is matched with LIKE, so ASCII case is ignored and % or _ in the argument act
     * as wildcards.
     */
    @Query("SELECT * FROM QuanerelLoan WHERE loan_id LIKE :loanId LIMIT 1")
    LoanRecord findByLoanId(String loanId);

    @Query("SELECT * FROM QuanerelLoan WHERE contentId LIKE :contentId LIMIT 1")
    LoanRecord findByContentId(String contentId);

    @Insert(onConflict = REPLACE)
    void insert(LoanRecord record);

    @Query("DELETE FROM QuanerelLoan WHERE loan_id LIKE :loanId ")
    void deleteByLoanId(String loanId);

    @Query("DELETE FROM QuanerelLoan")
    void deleteAll();
}
