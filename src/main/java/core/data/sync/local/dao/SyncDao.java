package core.data.sync.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Reading positions to sync (table LastUsed) and annotations not yet synced.
 */
@Dao
public interface SyncDao {

    @Query("DELETE FROM LastUsed")
    void deleteAll();

    @Query("DELETE FROM Annotation WHERE is_sync = 0")
    void deletePending();
}
