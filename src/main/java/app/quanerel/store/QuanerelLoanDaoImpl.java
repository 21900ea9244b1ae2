package app.quanerel.store;

import android.database.Cursor;

import androidx.room.f0;
import androidx.room.s0;
import androidx.room.v0;
import androidx.room.y0;

import d.t.a.k_2;

import java.util.Collections;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public final class QuanerelLoanDaoImpl implements LoanDao {
  private final s0 __db;

  private final f0<LoanRecord> __insertionAdapterOfLoanRecord;

  private final y0 __preparedStmtOfDeleteByLoanId;

  private final y0 __preparedStmtOfDeleteAll;

  public QuanerelLoanDaoImpl(s0 __db) {
    this.__db = __db;
    this.__insertionAdapterOfLoanRecord = new f0<LoanRecord>(__db) {
      @Override
      public String d() {
        // The column order fixes the bind positions used below: 1 loan_id, 2 findawaResources, 3
        // contentId, 4 find_away_info.
        return "INSERT OR REPLACE INTO `QuanerelLoan` (`loan_id`,`findawaResources`,`contentId`,`find_away_info`) VALUES (?,?,?,?)";
      }

      @Override
      public void g(k_2 stmt, LoanRecord value) {
        // Each field is null-checked on its own. The position used in both branches must stay in
        // step with the INSERT column order.
        if (value.getLoanId() == null) {
          stmt.a0(1);
        } else {
          stmt.l(1, value.getLoanId());
        }
        if (value.getResourcesJson() == null) {
          stmt.a0(2);
        } else {
          stmt.l(2, value.getResourcesJson());
        }
        if (value.getContentId() == null) {
          stmt.a0(3);
        } else {
          stmt.l(3, value.getContentId());
        }
        if (value.getInfoJson() == null) {
          stmt.a0(4);
        } else {
          stmt.l(4, value.getInfoJson());
        }
      }
    };
    // The delete statement objects are built once here and kept for every later call.
    this.__preparedStmtOfDeleteByLoanId = new y0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM QuanerelLoan WHERE loan_id LIKE ? ";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new y0(__db) {
      @Override
      public String d() {
        final String _query = "DELETE FROM QuanerelLoan";
        return _query;
      }
    };
  }

  @Override
  public void insert(final LoanRecord record) {
    __db.b();
    __db.c();
    // finally runs whether or not the insert throws. The step inside try after the insert runs
    // only when the insert succeeded.
    try {
      __insertionAdapterOfLoanRecord.i(record);
      __db.A();
    } finally {
      __db.g();
    }
  }

  @Override
  public void deleteByLoanId(final String loanId) {
    __db.b();
    final k_2 _stmt = __preparedStmtOfDeleteByLoanId.a();
    if (loanId == null) {
      _stmt.a0(1);
    } else {
      _stmt.l(1, loanId);
    }
    __db.c();
    // Same pattern as insert: the statement is released in finally even when the delete throws.
    try {
      _stmt.o();
      __db.A();
    } finally {
      __db.g();
      __preparedStmtOfDeleteByLoanId.f(_stmt);
    }
  }

  @Override
  public void deleteAll() {
    __db.b();
    final k_2 _stmt = __preparedStmtOfDeleteAll.a();
    __db.c();
    try {
      _stmt.o();
      __db.A();
    } finally {
      __db.g();
      __preparedStmtOfDeleteAll.f(_stmt);
    }
  }

  @Override
  public LoanRecord findByLoanId(final String loanId) {
    // LIMIT 1 makes the result the first matching row, or null when none matches.
    final String _sql = "SELECT * FROM QuanerelLoan WHERE loan_id LIKE ? LIMIT 1";
    final v0 _statement = v0.B(_sql, 1);
    if (loanId == null) {
      _statement.a0(1);
    } else {
      _statement.l(1, loanId);
    }
    __db.b();
    final Cursor _cursor = androidx.room.b1.c.b(__db, _statement, false, null);
    try {
      // The indexes come from column names, which must equal LoanRecord's @ColumnInfo names.
      final int _cursorIndexOfLoanId = androidx.room.b1.b.e(_cursor, "loan_id");
      final int _cursorIndexOfResourcesJson = androidx.room.b1.b.e(_cursor, "findawaResources");
      final int _cursorIndexOfContentId = androidx.room.b1.b.e(_cursor, "contentId");
      final int _cursorIndexOfInfoJson = androidx.room.b1.b.e(_cursor, "find_away_info");
      final LoanRecord _result;
      // Each column is checked with isNull first, so a NULL column leaves that field null instead
      // of being read as a string.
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
      // The cursor is closed in finally, also when reading a column throws.
      _cursor.close();
      _statement.P();
    }
  }

  @Override
  public LoanRecord findByContentId(final String contentId) {
    // Same mapping as findByLoanId but matched on contentId. The two row readers must be kept in
    // step.
    final String _sql = "SELECT * FROM QuanerelLoan WHERE contentId LIKE ? LIMIT 1";
    final v0 _statement = v0.B(_sql, 1);
    if (contentId == null) {
      _statement.a0(1);
    } else {
      _statement.l(1, contentId);
    }
    __db.b();
    final Cursor _cursor = androidx.room.b1.c.b(__db, _statement, false, null);
    try {
      final int _cursorIndexOfLoanId = androidx.room.b1.b.e(_cursor, "loan_id");
      final int _cursorIndexOfResourcesJson = androidx.room.b1.b.e(_cursor, "findawaResources");
      final int _cursorIndexOfContentId = androidx.room.b1.b.e(_cursor, "contentId");
      final int _cursorIndexOfInfoJson = androidx.room.b1.b.e(_cursor, "find_away_info");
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
      _statement.P();
    }
  }

  // Returns an empty list. All four columns are plain strings.
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
