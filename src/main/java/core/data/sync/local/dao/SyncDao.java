/*
 * Declares the Room queries for saved reading positions in LastUsed, keyed by record_id. Insert
 * replaces any stored row for the same record, and findByRecordId returns that row or null.
 * deletePending removes only the Annotation rows whose is_sync is 0.
 */
package core.data.sync.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import app.core.library.local.db.LastRead;

/**
 * Reading positions to sync (table LastUsed) and annotations not yet synced.
 */
@Dao
public interface SyncDao {

    @Query("DELETE FROM LastUsed")
    void deleteAll();

    @Query("DELETE FROM Annotation WHERE is_sync = 0")
    void deletePending();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(LastRead item);

    @Query("SELECT * FROM LastUsed WHERE record_id = :recordId LIMIT 1")
    LastRead findByRecordId(String recordId);

    @Query("DELETE FROM LastUsed WHERE record_id = :recordId")
    void deleteByRecordId(String recordId);
}
