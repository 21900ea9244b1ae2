/*
 * Runs the Favorites DAO's statements against a RoomDatabase. Each method compiles one SQL
 * statement, binds values from the FavoriteItem where needed, executes it inside a transaction and
 * closes the statement. close is used by every method, and bind by the insert and the delete.
 */
package app.library.favorites.data.local;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.io.IOException;

/**
 * Implementation of FavoritesStore, as Room would generate it.
 */
public final class FavoritesStore_Impl implements FavoritesStore {

    private final RoomDatabase __db;

    public FavoritesStore_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void deleteAll() {
        // Throws when a suspending transaction is open, before any work starts.
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            SupportSQLiteStatement statement = __db.compileStatement("DELETE FROM Favorites");
            try {
                statement.executeUpdateDelete();
            } finally {
                close(statement);
            }
            // Marked successful only after the statement has run; if it throws, endTransaction
            // rolls the delete back.
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void insertFavorite(FavoriteItem favorite) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // OR REPLACE makes an insert with a conflicting key overwrite the existing row instead
            // of failing.
            SupportSQLiteStatement statement = __db.compileStatement("INSERT OR REPLACE INTO Favorites "
                    + "(id, record_id, available, title, author, cover_url, format, special_format) VALUES (?, ?, ?, ?, ?, ?, ?, ?)");
            try {
                // Placeholders are 1-based and follow the column list; null strings go through
                // bind as SQL NULL.
                bind(statement, 1, favorite.getId());
                bind(statement, 2, favorite.getRecordId());
                statement.bindLong(3, favorite.isAvailable() ? 1 : 0);
                bind(statement, 4, favorite.getTitle());
                bind(statement, 5, favorite.getAuthor());
                bind(statement, 6, favorite.getCoverUrl());
                bind(statement, 7, favorite.getFormat());
                bind(statement, 8, favorite.getSpecialFormat());
                statement.executeInsert();
            } finally {
                close(statement);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    @Override
    public void deleteFavorite(FavoriteItem favorite) {
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            // Deletes by id alone, so only the item's id has to match the stored row.
            SupportSQLiteStatement statement = __db.compileStatement("DELETE FROM Favorites WHERE id = ?");
            try {
                bind(statement, 1, favorite.getId());
                statement.executeUpdateDelete();
            } finally {
                close(statement);
            }
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    private static void close(SupportSQLiteStatement statement) {
        try {
            // An IOException from closing goes no further than this method, so it cannot replace
            // an exception thrown by the statement or skip endTransaction.
            statement.close();
        } catch (IOException ignored) {
        }
    }

    private static void bind(SupportSQLiteStatement statement, int index, String value) {
        // bindString needs a non-null value, so a null is bound explicitly with bindNull.
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
