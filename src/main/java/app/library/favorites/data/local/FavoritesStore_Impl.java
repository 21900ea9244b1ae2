package app.library.favorites.data.local;

import androidx.room.RoomDatabase;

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
        __db.assertNotSuspendingTransaction();
        __db.beginTransaction();
        try {
            __db.compileStatement("DELETE FROM Favorites").executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }
}
