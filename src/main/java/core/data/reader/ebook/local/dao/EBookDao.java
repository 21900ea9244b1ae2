package core.data.reader.ebook.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Stored details of downloaded books (table BookInfo).
 */
@Dao
public interface EBookDao {

    @Query("DELETE FROM BookInfo")
    void deleteAll();
}
