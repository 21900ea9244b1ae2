package core.data.annotation.storage.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * E-book annotations (table Annotation).
 */
@Dao
public interface AnnotationDao {

    @Query("DELETE FROM Annotation")
    void deleteAll();
}
