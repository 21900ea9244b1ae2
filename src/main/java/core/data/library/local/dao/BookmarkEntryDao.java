package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Audio and media bookmarks, with their pending add/delete flags (table Bookmark).
 */
@Dao
public interface BookmarkEntryDao {

    @Query("DELETE FROM Bookmark")
    void deleteAll();
}
