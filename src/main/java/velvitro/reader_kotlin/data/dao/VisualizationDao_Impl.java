/*
 * Stores and reads Visualization objects in the `Visualization` table, keyed by the text column
 * visualization_id. The constructor prepares an insertion, an update and a deletion adapter and a
 * shared statement that empties the table, all on one database. Each write method runs inside its
 * own transaction that commits only when setTransactionSuccessful is reached, so a thrown
 * exception rolls the write back. getAll reads every row through a pooled query and readRow,
 * closing the cursor and releasing the query in finally. Seven of the eight columns are text and
 * null-checked on every write and read; only date is a number.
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

import velvitro.reader_kotlin.data.database.entity.Visualization;

/**
 * Implementation of VisualizationDao on the `Visualization` table, as Room would generate it.
 */
public final class VisualizationDao_Impl implements VisualizationDao {
    /**
     * The database every adapter, statement and query in this class is bound to.
     */
    private final RoomDatabase __db;
    private final EntityInsertionAdapter<Visualization> __insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<Visualization> __updateAdapter;
    private final EntityDeletionOrUpdateAdapter<Visualization> __deletionAdapter;
    /**
     * Compiled once and lent out by acquire; clear() must pair each acquire with release.
     */
    private final SharedSQLiteStatement __preparedStmtOfClear;

    public VisualizationDao_Impl(RoomDatabase database) {
        this.__db = database;
        this.__insertionAdapter = new EntityInsertionAdapter<Visualization>(database) {
            @Override
            public String createQuery() {
                // The object's id goes into visualization_id with no nullif, and an existing row
                // with the same id is replaced rather than rejected.
                return "INSERT OR REPLACE INTO `Visualization` (`visualization_id`,`record_id`,`title`,`author`,`cover`,`type`,`date`,`iconId`) VALUES (?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Visualization value) {
                // Each nullable string takes bindNull or bindString; the indexes must follow the
                // column list above, 1 through 8.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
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
                if (value.getCover() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCover());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                // The date is the one non-nullable field and is bound directly as a long.
                stmt.bindLong(7, value.getDate());
                if (value.getIconId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIconId());
                }
            }
        };
        this.__updateAdapter = new EntityDeletionOrUpdateAdapter<Visualization>(database) {
            @Override
            public String createQuery() {
                // OR ABORT fails the statement on a constraint conflict, and the caller's
                // transaction then rolls back.
                return "UPDATE OR ABORT `Visualization` SET `visualization_id` = ?,`record_id` = ?,`title` = ?,`author` = ?,`cover` = ?,`type` = ?,`date` = ?,`iconId` = ? WHERE `visualization_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Visualization value) {
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
                if (value.getRecordId() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getRecordId());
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
                if (value.getCover() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getCover());
                }
                if (value.getType() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getType());
                }
                stmt.bindLong(7, value.getDate());
                if (value.getIconId() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getIconId());
                }
                // The ninth placeholder is the WHERE key, the same id as the first binding; a null
                // id binds NULL, which `=` never matches, so nothing is updated.
                if (value.getId() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getId());
                }
            }
        };
        this.__deletionAdapter = new EntityDeletionOrUpdateAdapter<Visualization>(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM `Visualization` WHERE `visualization_id` = ?";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, Visualization value) {
                // A null id binds NULL and deletes no row, since `visualization_id = NULL` is
                // never true.
                if (value.getId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getId());
                }
            }
        };
        this.__preparedStmtOfClear = new SharedSQLiteStatement(database) {
            @Override
            public String createQuery() {
                return "DELETE FROM Visualization";
            }
        };
    }

    @Override
    public void clear() {
        __db.assertNotSuspendingTransaction();
        // Acquired before beginTransaction and released in finally after endTransaction, so the
        // cached statement is returned even when the delete throws.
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
     * One transaction covers the whole list: if any insert throws, none of the items are kept.
     */
    @Override
    public void insertAll(List<Visualization> items) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Items are bound one by one into the same compiled statement; with INSERT OR REPLACE,
            // two items sharing an id leave only the later one stored.
            __insertionAdapter.insert(items);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insert(Visualization item) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // An item whose id already exists replaces that row.
            __insertionAdapter.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public List<Visualization> getAll() {
        // No arguments are bound, so the query is acquired with zero parameters.
        RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire("SELECT * FROM Visualization", 0);
        __db.assertNotSuspendingTransaction();
        Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
            // Presized from the cursor's row count; an empty table gives an empty, non-null list.
            List<Visualization> _result = new ArrayList<>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits every row once and stops
            // when none remain.
            while (_cursor.moveToNext()) {
                _result.add(readRow(_cursor));
            }
            return _result;
        } finally {
            _cursor.close();
            _statement.release();
        }
    }

    private static Visualization readRow(Cursor cursor) {
        // Columns are resolved by name and throw if missing; each text cell is null-checked so a
        // NULL comes back as null.
        String _visualization_id = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "visualization_id")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "visualization_id"));
        String _record_id = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "record_id")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "record_id"));
        String _title = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "title")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "title"));
        String _author = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "author")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "author"));
        String _cover = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "cover")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "cover"));
        String _type = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "type")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "type"));
        // Read without a null check, unlike the text columns around it.
        long _date = cursor.getLong(CursorUtil.getColumnIndexOrThrow(cursor, "date"));
        String _iconId = cursor.isNull(CursorUtil.getColumnIndexOrThrow(cursor, "iconId")) ? null : cursor.getString(CursorUtil.getColumnIndexOrThrow(cursor, "iconId"));
        // Constructor arguments follow the table's column order, matching the bind methods above;
        // changing one means changing all three.
        return new Visualization(_visualization_id, _record_id, _title, _author, _cover, _type, _date, _iconId);
    }
}
