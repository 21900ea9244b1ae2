package core.data.library.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Reading and listening statistics (tables EBookStatistics and MultimediaStatistics).
 */
@Dao
public interface StatisticsDao {

    void deleteAll();
}
