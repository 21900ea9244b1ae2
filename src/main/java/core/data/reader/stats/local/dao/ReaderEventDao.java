package core.data.reader.stats.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Reading events waiting to be reported (table StatisticsEventReader).
 */
@Dao
public interface ReaderEventDao {

    @Query("DELETE FROM StatisticsEventReader")
    void deleteAll();
}
