/*
 * Declares Room access to the BookInfo table: insert with replace, update, lookup and delete by
 * record id, and clear-all.
 */
package core.data.reader.ebook.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import app.core.library.local.db.BookInfo;

/**
 * Stored details of downloaded books (table BookInfo).
 */
@Dao
public interface EBookDao {

    @Query("DELETE FROM BookInfo")
    void deleteAll();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(BookInfo item);

    @Update
    void update(BookInfo item);

    /**
     * Returns null when no row has the record id, including when the id is null.
     */
    @Query("SELECT * FROM BookInfo WHERE record_id = :recordId LIMIT 1")
    BookInfo findByRecordId(String recordId);

    @Query("DELETE FROM BookInfo WHERE record_id = :recordId")
    void deleteByRecordId(String recordId);
}
