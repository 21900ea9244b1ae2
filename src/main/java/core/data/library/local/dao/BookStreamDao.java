/*
 * Declares Room access to the BookStream table with BookmarkItem rows: read every stream of a
 * record, and insert or delete lists of them, replacing on key conflict.
 */
package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import app.core.bookshelf.data.model.BookmarkItem;

/**
 * The streams of each stored book (table BookStream).
 */
@Dao
public interface BookStreamDao {

    @Query("SELECT * FROM BookStream WHERE record_id = :recordId")
    List<BookmarkItem> findStreamsByRecordId(String recordId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<BookmarkItem> streams);

    @Delete
    void delete(List<BookmarkItem> streams);
}
