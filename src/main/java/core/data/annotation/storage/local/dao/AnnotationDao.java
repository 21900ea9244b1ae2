/*
 * Declares the Room queries for the Annotation table, each row read as a NavigationSection: lookup
 * by book and annotation id, all rows of a book, and insert, update, delete and clear-all writes.
 */
package core.data.annotation.storage.local.dao;

import androidx.room.Dao;
import androidx.room.Delete;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.Update;

import java.util.List;

import app.core.reader.data.local.model.NavigationSection;

/**
 * E-book annotations (table Annotation).
 */
@Dao
public interface AnnotationDao {

    @Query("DELETE FROM Annotation")
    void deleteAll();

    /**
     * Returns null when no row has both ids; LIMIT 1 keeps a single row if several match.
     */
    @Query("SELECT * FROM Annotation WHERE book_id = :bookId AND annotation_id = :annotationId LIMIT 1")
    NavigationSection findAnnotation(String bookId, String annotationId);

    /**
     * Every annotation of the book, those marked deleted included.
     */
    @Query("SELECT * FROM Annotation WHERE book_id = :bookId")
    List<NavigationSection> findAllAnnotationsByBookId(String bookId);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(NavigationSection annotation);

    @Update
    void update(NavigationSection annotation);

    @Delete
    void delete(NavigationSection annotation);
}
