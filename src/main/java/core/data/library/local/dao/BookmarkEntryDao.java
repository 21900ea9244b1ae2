package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import app.core.bookmark.model.request.BookmarkRequest;

/**
 * Audio and media bookmarks, with their pending add/delete flags (table Bookmark).
 */
@Dao
public interface BookmarkEntryDao {

    @Query("DELETE FROM Bookmark")
    void deleteAll();

    @Query("SELECT * FROM Bookmark")
    List<BookmarkRequest> getAll();
}
