/*
 * Stores and reads Notification objects in the `Notification` table, keyed by a text id. The
 * constructor prepares an insertion, an update and a deletion adapter and a shared statement that
 * empties the table, all on one database. Every write method wraps its adapter or statement in a
 * transaction that commits only when setTransactionSuccessful is reached, so a thrown exception
 * leaves the table unchanged. Reads bind their arguments to a pooled query, walk the cursor and
 * build objects with readRow, then close the cursor and release the query in finally. Fields map
 * by position: notification id to id, message to subject, link to content, timestamp to
 * dateCreated and isReaded to unread.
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

import velvitro.reader_kotlin.data.database.entity.Notification;

/**
 * Implementation of NotificationDao on the `Notification` table, as Room would generate it.
 */
public final class NotificationDao_Impl implements NotificationDao {
    /**
     * The one database behind every adapter, statement and query in this class.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Notification> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Notification> __updateAdapter;
    private final EntityDeletionOrUpdateAdapter<Notification> __deletionAdapter;
    /**
     * Cached by Room and lent out by acquire; clear() must give it back with release after use.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public NotificationDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapter = new EntityInsertionAdapter<Notification>(database) {
            @Override
            public String createQuery() {
                // Unlike an integer key there is no nullif here: the string id is written exactly
                // as given, and a row with an equal id is replaced.
                return "INSERT OR REPLACE INTO `Notification` (`id`,`subject`,`content`,`dateCreated`,`unread`) VALUES (?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notification value) {
                // Null strings need bindNull because bindString takes only non-null values; this
                // pattern repeats for every nullable text column.
                if (value.getNotificationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNotificationId());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessage());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLink());
                }
                stmt.bindLong(4, value.getTimestamp());
                // isReaded is written into the unread column as 1 for true and 0 for false.
                stmt.bindLong(5, value.isReaded() ? 1L : 0L);
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<Notification>(database) {
            @Override
            public String createQuery() {
                // OR ABORT fails the statement on a constraint conflict, and update() then rolls
                // back its transaction.
                return "UPDATE OR ABORT `Notification` SET `id` = ?,`subject` = ?,`content` = ?,`dateCreated` = ?,`unread` = ? WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notification value) {
                if (value.getNotificationId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getNotificationId());
                }
                if (value.getMessage() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getMessage());
                }
                if (value.getLink() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getLink());
                }
                stmt.bindLong(4, value.getTimestamp());
                stmt.bindLong(5, value.isReaded() ? 1L : 0L);
                // The WHERE id repeats the first binding; a null id binds NULL, and since `id =
                // NULL` is never true in SQL, no row is updated.
                if (value.getNotificationId() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getNotificationId());
                }
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<Notification>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Notification` WHERE `id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Notification value) {
                if (value.getNotificationId() == null) {
                    stmt.bindNull(1);
                } else {
                    // A null id deletes nothing, for the same reason an update with a null id
                    // changes nothing.
                    stmt.bindString(1, value.getNotificationId());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Notification";
            }
        };
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // Acquire comes before the transaction and release after endTransaction in finally, so the
        // cached statement is returned even when the delete fails.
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
     * The whole list goes through one transaction, so either every item is written or, if one
     * insert throws, none are.
     */
    @Override
    public void insertAll(List<Notification> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // The adapter loops over the list and binds each item into the same compiled
            // statement; an empty list runs no inserts but still commits an empty transaction.
            __insertionAdapter.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(Notification item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // With INSERT OR REPLACE, inserting an id that already exists replaces that row
            // instead of failing.
            __insertionAdapter.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void update(Notification item) {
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
    public Notification getById(String id) {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Notification WHERE id = ? LIMIT 1", 1);
        // A null id is bound as NULL, which matches no row, so getById(null) returns null.
        if (id == null) {
            _statement.bindNull(1);
        } else {
            _statement.bindString(1, id);
        }
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // With no matching row the cursor is empty and null is returned.
            return _cursor.moveToFirst() ? readRow(_cursor) : null;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public List<Notification> getAll() {
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Notification", 0);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Presized from the row count; an empty table gives an empty, non-null list.
            List<Notification> _result = new ArrayList<>(_cursor.getCount());
            while (_cursor.moveToNext()) {
                _result.add(readRow(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static Notification readRow(Cursor cursor) {
        // Columns are found by name and throw if absent; each text column is null-checked first so
        // a NULL cell yields null.
        String _id = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "id")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "id"));
        String _subject = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "subject")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "subject"));
        String _content = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "content")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "content"));
        long _dateCreated = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "dateCreated"));
        // A stored 0 becomes false and any nonzero value becomes true.
        boolean _unread = cursor.getInt(CursorUtil.getColumnIndexOrThrow(cursor, "unread")) != 0;
        // The sixth constructor argument is not read from any column; it is always the constant
        // false.
        return new Notification(_id, _subject, _content, _dateCreated, _unread, false);
    }
}
