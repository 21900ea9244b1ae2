/*
 * Declares Room access to the MediaInfo table, read and written as ChapterFile: insert a list with
 * replace, and read or delete every row of one resource id.
 */
package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.core.bookshelf.data.model.ChapterFile;

/**
 * The chapter files of audio and video loans (table MediaInfo).
 */
@Dao
public interface MediaInfoDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<ChapterFile> files);

    @Query("DELETE FROM MediaInfo WHERE resource_id = :resourceId")
    void deleteByResourceId(String resourceId);

    @Query("SELECT * FROM MediaInfo WHERE resource_id = :resourceId")
    List<ChapterFile> findMediaInfoByResourceId(String resourceId);
}
