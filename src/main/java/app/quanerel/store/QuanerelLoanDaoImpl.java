/*
 * Implements LoanDao on a RoomDatabase. Inserts go through an EntityInsertionAdapter whose INSERT
 * OR REPLACE statement binds the four string columns. The two deletes reuse shared statements that
 * are acquired and released on each call. The two lookups bind a pooled query and map at most one
 * cursor row into a new LoanRecord. Every write runs in its own transaction that commits only
 * after setTransactionSuccessful, while the lookups read without one.
 */
package app.quanerel.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuanerelLoanDaoImpl implements LoanDao {
  private final RoomDatabase __db;

  // Built once in the constructor and reused for every insert.
  private final EntityInsertionAdapter<LoanRecord> __insertionAdapterOfLoanRecord;

  // Shared statements are compiled once and handed out by acquire; every use must release the
  // statement so it can be handed out again.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByLoanId;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public QuanerelLoanDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // Binds fields by position in the column order of createQuery: 1 loan_id, 2 findawaResources,
    // 3 contentId, 4 find_away_info. A null field is bound as SQL NULL instead of going through
    // bindString.
    this.__insertionAdapterOfLoanRecord = new EntityInsertionAdapter<LoanRecord>(__db) {
      @Override
      public String createQuery() {
        // REPLACE on the loan_id primary key removes an existing row with the same loan id before
        // inserting, so a save overwrites every column of that loan.
        return "INSERT OR REPLACE INTO `QuanerelLoan` (`loan_id`,`findawaResources`,`contentId`,`find_away_info`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, LoanRecord value) {
        if (value.getLoanId() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getLoanId());
        }
        if (value.getResourcesJson() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getResourcesJson());
        }
        if (value.getContentId() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getContentId());
        }
        if (value.getInfoJson() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getInfoJson());
        }
      }
    };
    this.__preparedStmtOfDeleteByLoanId = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QuanerelLoan WHERE loan_id LIKE ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM QuanerelLoan";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LoanRecord record) {
    // Room's guard against running this blocking call inside a suspending transaction.
    __db.assertNotSuspendingTransaction();
    // If the insert throws, setTransactionSuccessful is skipped and endTransaction in finally
    // rolls back, so the table is left unchanged.
    __db.beginTransaction();
    try {
      __insertionAdapterOfLoanRecord.insert(record);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByLoanId(final String loanId) {
    __db.assertNotSuspendingTransaction();
    // The statement is bound before the transaction opens and released in finally, so it goes back
    // for reuse even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByLoanId.acquire();
    // A null id binds NULL, and LIKE against NULL matches no row, so nothing is deleted.
    if (loanId == null) {
      _stmt.bindNull(1);
    } else {
      _stmt.bindString(1, loanId);
    }
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByLoanId.release(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.assertNotSuspendingTransaction();
    // Deletes every loan row and has no parameter to bind.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
    __db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteAll.release(_stmt);
    }
  }

  @Override
  public LoanRecord findByLoanId(final String loanId) {
    // Pooled query with one argument slot; release in finally returns it to the pool.
    final String _sql = "SELECT * FROM QuanerelLoan WHERE loan_id LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (loanId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, loanId);
    }
    __db.assertNotSuspendingTransaction();
    // Runs without copying the cursor and without a cancellation signal.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column indexes are looked up by name, so the order of SELECT * does not matter; a missing
      // column throws IllegalArgumentException.
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfResourcesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "find_away_info");
      final LoanRecord _result;
      // Only the first row is read, and no match returns null, which callers have to check.
      if(_cursor.moveToFirst()) {
        _result = new LoanRecord();
        final String _tmpLoanId;
        // Each column is tested with isNull first so that a NULL column becomes a null field.
        if (_cursor.isNull(_cursorIndexOfLoanId)) {
          _tmpLoanId = null;
        } else {
          _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
        }
        _result.setLoanId(_tmpLoanId);
        final String _tmpResourcesJson;
        if (_cursor.isNull(_cursorIndexOfResourcesJson)) {
          _tmpResourcesJson = null;
        } else {
          _tmpResourcesJson = _cursor.getString(_cursorIndexOfResourcesJson);
        }
        _result.setResourcesJson(_tmpResourcesJson);
        final String _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        }
        _result.setContentId(_tmpContentId);
        final String _tmpInfoJson;
        if (_cursor.isNull(_cursorIndexOfInfoJson)) {
          _tmpInfoJson = null;
        } else {
          _tmpInfoJson = _cursor.getString(_cursorIndexOfInfoJson);
        }
        _result.setInfoJson(_tmpInfoJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // Closing the cursor and then releasing the statement in finally frees both even when
      // mapping throws.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public LoanRecord findByContentId(final String contentId) {
    // Maps rows the same way as findByLoanId. contentId is not a key, so when several loans share
    // it, LIMIT 1 without ORDER BY returns one of them in no set order.
    final String _sql = "SELECT * FROM QuanerelLoan WHERE contentId LIKE ? LIMIT 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    if (contentId == null) {
      _statement.bindNull(1);
    } else {
      _statement.bindString(1, contentId);
    }
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLoanId = CursorUtil.getColumnIndexOrThrow(_cursor, "loan_id");
      final int _cursorIndexOfResourcesJson = CursorUtil.getColumnIndexOrThrow(_cursor, "findawaResources");
      final int _cursorIndexOfContentId = CursorUtil.getColumnIndexOrThrow(_cursor, "contentId");
      final int _cursorIndexOfInfoJson = CursorUtil.getColumnIndexOrThrow(_cursor, "find_away_info");
      final LoanRecord _result;
      if(_cursor.moveToFirst()) {
        _result = new LoanRecord();
        final String _tmpLoanId;
        if (_cursor.isNull(_cursorIndexOfLoanId)) {
          _tmpLoanId = null;
        } else {
          _tmpLoanId = _cursor.getString(_cursorIndexOfLoanId);
        }
        _result.setLoanId(_tmpLoanId);
        final String _tmpResourcesJson;
        if (_cursor.isNull(_cursorIndexOfResourcesJson)) {
          _tmpResourcesJson = null;
        } else {
          _tmpResourcesJson = _cursor.getString(_cursorIndexOfResourcesJson);
        }
        _result.setResourcesJson(_tmpResourcesJson);
        final String _tmpContentId;
        if (_cursor.isNull(_cursorIndexOfContentId)) {
          _tmpContentId = null;
        } else {
          _tmpContentId = _cursor.getString(_cursorIndexOfContentId);
        }
        _result.setContentId(_tmpContentId);
        final String _tmpInfoJson;
        if (_cursor.isNull(_cursorIndexOfInfoJson)) {
          _tmpInfoJson = null;
        } else {
          _tmpInfoJson = _cursor.getString(_cursorIndexOfInfoJson);
        }
        _result.setInfoJson(_tmpInfoJson);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  // No type converters are needed because every column is a String.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
