/*
 * Stores and reads SuggestPurchaseUser objects in the `SuggestPurchaseUser` table, keyed by a
 * numeric id. The constructor builds an insertion, an update and a deletion adapter and a shared
 * statement that clears the table, all bound to one database. Each write method runs inside its
 * own transaction that commits only when setTransactionSuccessful is reached, so an exception
 * rolls the write back. Reads bind their arguments to a pooled RoomSQLiteQuery, map each cursor
 * row through readRow and always close the cursor and release the query in finally. Field order in
 * the bindings matches the column order in the SQL: id, nInf, title, author, creationDate,
 * modificationDate, status.
 */
package velvitro.reader_kotlin.data.dao;

import android.database.Cursor;

import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

import velvitro.reader_kotlin.data.database.entity.SuggestPurchaseUser;

/**
 * Implementation of PurchaseSuggestionDao on the `SuggestPurchaseUser` table, as Room would generate it.
 */
public final class PurchaseSuggestionDao_Impl implements PurchaseSuggestionDao {
    /**
     * Every adapter, statement and query in this class runs against this one database.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<SuggestPurchaseUser> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<SuggestPurchaseUser> __updateAdapter;
    private final EntityDeletionOrUpdateAdapter<SuggestPurchaseUser> __deletionAdapter;
    /**
     * Room caches this compiled DELETE and lends it out with acquire; clear() returns it with
     * release.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public PurchaseSuggestionDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapter = new EntityInsertionAdapter<SuggestPurchaseUser>(database) {
            @Override
            public String createQuery() {
                // The id is bound as given with no nullif, so an id of 0 is stored as 0; an
                // existing row with the same id is replaced.
                return "INSERT OR REPLACE INTO `SuggestPurchaseUser` (`id`,`nInf`,`title`,`author`,`creationDate`,`modificationDate`,`status`) VALUES (?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SuggestPurchaseUser value) {
                // Both dates are bound as longs, while the four text columns bind NULL when their
                // getter returns null.
                stmt.bindLong(1, value.getId());
                if (value.getNInf() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNInf());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthor());
                }
                stmt.bindLong(5, value.getCreationDate());
                stmt.bindLong(6, value.getModificationDate());
                if (value.getStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatus());
                }
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<SuggestPurchaseUser>(database) {
            @Override
            public String createQuery() {
                // OR ABORT makes a constraint conflict fail the statement, which update() then
                // rolls back.
                return "UPDATE OR ABORT `SuggestPurchaseUser` SET `id` = ?,`nInf` = ?,`title` = ?,`author` = ?,`creationDate` = ?,`modificationDate` = ?,`status` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SuggestPurchaseUser value) {
                stmt.bindLong(1, value.getId());
                if (value.getNInf() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getNInf());
                }
                if (value.getTitle() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTitle());
                }
                if (value.getAuthor() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getAuthor());
                }
                stmt.bindLong(5, value.getCreationDate());
                stmt.bindLong(6, value.getModificationDate());
                if (value.getStatus() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getStatus());
                }
                // The eighth placeholder is the WHERE key and repeats the id bound first, so a
                // suggestion with id 42 rewrites the row keyed 42 and keeps that key; no matching
                // row means no change.
                stmt.bindLong(8, value.getId());
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<SuggestPurchaseUser>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `SuggestPurchaseUser` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, SuggestPurchaseUser value) {
                // Deletion matches on id alone; every other field of the passed object is ignored.
                stmt.bindLong(1, value.getId());
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM SuggestPurchaseUser";
            }
        };
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // The statement is taken before the transaction and handed back in finally after
        // endTransaction, so it is released even on failure.
        SupportSQLiteStatement stmt = __preparedStmtOfClear.acquire();
        __db.beginTransaction();
        try {
            stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            __preparedStmtOfClear.release(stmt);
        }
    }

    /**
     * All items share one transaction: one failing insert rolls back the whole batch, and an empty
     * list commits nothing.
     */
    @Override
    public void insertAll(List<SuggestPurchaseUser> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Each item is bound in turn into the same compiled INSERT OR REPLACE statement, so
            // duplicate ids within the list leave only the last one stored.
            __insertionAdapter.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public SuggestPurchaseUser getById(String id) {
        // The id parameter is a String and is bound as text, although the entity's own id is bound
        // as a long on writes.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SuggestPurchaseUser WHERE id = ? LIMIT 1", 1);
        // A null argument binds NULL, which no row equals in SQL, so the method then returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // An empty cursor yields null, so a missing suggestion is reported as null rather than
            // by an exception.
            return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void insert(SuggestPurchaseUser item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Inserting an id that already exists replaces the old row instead of failing.
            __insertionAdapter.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(SuggestPurchaseUser item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __updateAdapter.handle(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<SuggestPurchaseUser> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM SuggestPurchaseUser", 0);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // The row count presizes the list; an empty table returns an empty, non-null list.
            List<SuggestPurchaseUser> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readRow(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static SuggestPurchaseUser readRow(Cursor cursor) {
        // Columns are resolved by name and throw when absent; id and both dates are read without a
        // null check, the text columns with one.
        int _id = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        String _nInf = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "nInf")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "nInf"));
        String _title = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "title")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "title"));
        String _author = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "author")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "author"));
        long _creationDate = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "creationDate"));
        long _modificationDate = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "modificationDate"));
        String _status = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "status")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "status"));
        // Constructor arguments follow the column order of the table, so readRow and the bind
        // methods must change together.
        return new SuggestPurchaseUser(_id, _nInf, _title, _author, _creationDate, _modificationDate, _status);
    }
}
