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
     * The tables as the reader reads them, for the database's creation.
     */
    String[] CREATE_TABLES = {
            "CREATE TABLE IF NOT EXISTS ReaderSetting (id INTEGER NOT NULL, font_family INTEGER, font_size INTEGER, "
                    + "line_spacing INTEGER, margin INTEGER, theme INTEGER, brightness INTEGER, column_number INTEGER, "
                    + "text_align INTEGER, PRIMARY KEY(id))",
            "CREATE TABLE IF NOT EXISTS Annotation (annotation_id TEXT NOT NULL, page INTEGER NOT NULL DEFAULT 0, "
                    + "color TEXT, book_id TEXT NOT NULL, is_bookmark INTEGER NOT NULL DEFAULT 0, text TEXT, note TEXT, "
                    + "start_cfi TEXT, end_cfi TEXT, deleted INTEGER NOT NULL DEFAULT 0, date INTEGER NOT NULL DEFAULT 0, "
                    + "progress REAL NOT NULL DEFAULT 0, is_sync INTEGER NOT NULL DEFAULT 1, PRIMARY KEY(annotation_id))",
            "CREATE TABLE IF NOT EXISTS LastUsed (record_id TEXT NOT NULL, id TEXT, date_last_used INTEGER NOT NULL DEFAULT 0, "
                    + "position TEXT, chapter TEXT, progress REAL NOT NULL DEFAULT 0, PRIMARY KEY(record_id))"
    };

    /**
     * Null while the user has changed no setting.
     */
    @Query("SELECT * FROM ReaderSetting WHERE id = 0")
    ReaderSettings getSettings();

    @Query("INSERT OR REPLACE INTO ReaderSetting (id, font_family, font_size, line_spacing, margin, theme, brightness, "
            + "column_number, text_align) VALUES (0, :settings)")
    void saveSettings(ReaderSettings settings);

    /**
     * The book's highlights and bookmarks not marked deleted, oldest first.
     */
    @Query("SELECT * FROM Annotation WHERE book_id = :bookId AND deleted = 0 ORDER BY date")
    List<NavigationSection> getAnnotations(String bookId);

    @Query("INSERT OR REPLACE INTO Annotation VALUES (:annotation)")
    void saveAnnotation(NavigationSection annotation);

    @Query("DELETE FROM Annotation WHERE annotation_id = :annotationId")
    void deleteAnnotation(String annotationId);

    @Query("SELECT * FROM LastUsed WHERE record_id = :recordId")
    LastUsed getLastUsed(String recordId);

    @Query("INSERT OR REPLACE INTO LastUsed (record_id, id, date_last_used, position, chapter, progress) VALUES (:lastUsed)")
    void saveLastUsed(LastUsed lastUsed);
}
