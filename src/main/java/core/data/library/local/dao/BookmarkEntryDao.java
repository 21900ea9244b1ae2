/*
 * Declares Room access to the Bookmark table, read and written as BookmarkRequest: list all or by
 * media id, save with replace, delete one, or clear the table.
 */
package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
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

    /**
     * A null mediaId is bound as NULL, which = never matches, so the list comes back empty.
     */
    @Query("SELECT * FROM Bookmark WHERE mediaId = :mediaId")
    List<BookmarkRequest> getBookmarks(String mediaId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void save(BookmarkRequest bookmark);

    @Delete
    void delete(BookmarkRequest bookmark);
}
