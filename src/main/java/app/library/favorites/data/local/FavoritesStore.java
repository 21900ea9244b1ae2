/*
 * Room DAO over the Favorites table; FavoritesStore_Impl runs each method in its own transaction.
 */
package app.library.favorites.data.local;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Favourite records (table Favorites).
 */
@Dao
public interface FavoritesStore {

    @Query("DELETE FROM Favorites")
    void deleteAll();

    void insertFavorite(FavoriteItem favorite);

    void deleteFavorite(FavoriteItem favorite);
}
