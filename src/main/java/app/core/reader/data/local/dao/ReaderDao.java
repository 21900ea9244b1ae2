package app.core.reader.data.local.dao;

import androidx.room.Dao;
import androidx.room.Query;

import java.util.List;

import app.core.reader.data.local.model.NavigationSection;
import reader.settings.ReaderSettings;
import velvitro.reader.domain.bookshelf.LastUsed;

/**
 * The e-book reader's tables: ReaderSetting (one row of text and screen settings), Annotation
 * (highlights and bookmarks) and LastUsed (the last reading position of each book).
 */
@Dao
public interface ReaderDao {

    /**
     * Null while the user has changed no setting.
     */
    @Query("SELECT * FROM ReaderSetting WHERE id = 0")
    ReaderSettings getSettings();

    /**
     * Stores the settings in the single row (id 0).
     */
    void saveSettings(ReaderSettings settings);

    /**
     * The book's highlights and bookmarks not marked deleted, oldest first.
     */
    @Query("SELECT * FROM Annotation WHERE book_id = :bookId AND deleted = 0 ORDER BY date, rowid")
    List<NavigationSection> getAnnotations(String bookId);

    /**
     * Inserts the annotation, or replaces the one with its id.
     */
    void saveAnnotation(NavigationSection annotation);

    @Query("SELECT * FROM LastUsed WHERE record_id = :recordId")
    LastUsed getLastUsed(String recordId);

    /**
     * Inserts the book's position, or replaces it.
     */
    void saveLastUsed(LastUsed lastUsed);
}
