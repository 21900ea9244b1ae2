/*
 * Runs ReaderDao's SQL by hand on the Room database. Reads go through query, which returns a
 * cursor for a bound SimpleSQLiteQuery; writes go through execute, which calls execSQL on the
 * writable database. Each read builds its model from columns looked up by name. Each write uses
 * INSERT OR REPLACE, so saving an existing key overwrites the row. Try-with-resources closes every
 * cursor, including on the early null returns.
 */
package app.core.reader.data.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import app.core.reader.data.local.model.NavigationSection;
import reader.settings.ReaderSettings;
import velvitro.reader.domain.bookshelf.LastUsed;
import velvitro.reader.reader.navigationBar.view.model.ColumnCount;
import velvitro.reader.reader.navigationBar.view.model.FontSize;
import velvitro.reader.reader.navigationBar.view.model.FontTheme;
import velvitro.reader.reader.navigationBar.view.model.LineSpacing;
import velvitro.reader.reader.navigationBar.view.model.Margin;
import velvitro.reader.reader.navigationBar.view.model.TextAlign;
import velvitro.reader.reader.navigationBar.view.options.ReaderFont;

/**
 * Implementation of ReaderDao on the app's Room database, as Room would generate it.
 */
public final class ReaderDao_Impl implements ReaderDao {

    private final RoomDatabase __db;

    public ReaderDao_Impl(RoomDatabase database) {
        this.__db = database;
    }

    private Cursor query(String sql, Object... args) {
        // This is Room's guard against blocking calls while a suspending transaction is open;
        // execute makes the same check before writing.
        __db.assertNotSuspendingTransaction();
        // The args bind in order to the ? placeholders, so their count and order must match the
        // SQL.
        return __db.query(new SimpleSQLiteQuery(sql, args));
    }

    private void execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }

    @Override
    public ReaderSettings getSettings() {
        try (Cursor cursor = query("SELECT * FROM ReaderSetting WHERE id = 0")) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            ReaderSettings settings = new ReaderSettings();
            // getColumnIndexOrThrow throws IllegalArgumentException when a column name is missing,
            // so the failure happens here and a wrong column is never read.
            settings.fontFamily = ReaderFont.fromName(cursor.getString(cursor.getColumnIndexOrThrow("font_family")));
            // The stored int indexes values(), so it must lie between 0 and the enum's size minus
            // one, or ArrayIndexOutOfBoundsException is thrown; line spacing, margin, column count
            // and text align are read the same way.
            settings.fontSize = FontSize.values()[cursor.getInt(cursor.getColumnIndexOrThrow("font_size"))];
            settings.lineSpacing = LineSpacing.values()[cursor.getInt(cursor.getColumnIndexOrThrow("line_spacing"))];
            settings.margin = Margin.values()[cursor.getInt(cursor.getColumnIndexOrThrow("margin"))];
            settings.theme = FontTheme.fromValue(cursor.getInt(cursor.getColumnIndexOrThrow("theme")));
            // fontTheme gets the same object as theme, because only one theme column is stored.
            settings.fontTheme = settings.theme;
            settings.columnCount = ColumnCount.values()[cursor.getInt(cursor.getColumnIndexOrThrow("column_number"))];
            settings.textAlign = TextAlign.values()[cursor.getInt(cursor.getColumnIndexOrThrow("text_align"))];
            return settings;
        }
    }

    @Override
    public void saveSettings(ReaderSettings settings) {
        // The id is always 0, so each save replaces that single row instead of adding a new one.
        execute("INSERT OR REPLACE INTO ReaderSetting (id, font_family, font_size, line_spacing, margin, theme, "
                        + "column_number, text_align) VALUES (0, ?, ?, ?, ?, ?, ?, ?)",
                settings.fontFamily.getName(), settings.fontSize.getValue(), settings.lineSpacing.getValue(),
                settings.margin.getValue(), settings.theme.getValue(), settings.columnCount.getValue(),
                settings.textAlign.getValue());
    }

    @Override
    public List<NavigationSection> getAnnotations(String bookId) {
        List<NavigationSection> result = new ArrayList<>();
        // rowid breaks ties between annotations with the same date, which keeps their order
        // stable.
        try (Cursor cursor = query("SELECT * FROM Annotation WHERE book_id = ? AND deleted = 0 ORDER BY date, rowid", bookId)) {
            while (cursor.moveToNext()) {
                // The flags are read from integer columns as != 0, matching the 1 and 0 that
                // saveAnnotation writes; is_sync fills the last argument, uploaded.
                result.add(new NavigationSection(
                        cursor.getString(cursor.getColumnIndexOrThrow("annotation_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("page")),
                        cursor.getString(cursor.getColumnIndexOrThrow("color")),
                        cursor.getString(cursor.getColumnIndexOrThrow("book_id")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_bookmark")) != 0,
                        cursor.getString(cursor.getColumnIndexOrThrow("text")),
                        cursor.getString(cursor.getColumnIndexOrThrow("note")),
                        cursor.getString(cursor.getColumnIndexOrThrow("start_cfi")),
                        cursor.getString(cursor.getColumnIndexOrThrow("end_cfi")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("deleted")) != 0,
                        cursor.getLong(cursor.getColumnIndexOrThrow("date")),
                        cursor.getDouble(cursor.getColumnIndexOrThrow("progress")),
                        cursor.getInt(cursor.getColumnIndexOrThrow("is_sync")) != 0));
            }
        }
        return result;
    }

    @Override
    public void saveAnnotation(NavigationSection a) {
        // Replaces the annotation with the same id, so saving one with deleted set keeps its row
        // but hides it from getAnnotations.
        execute("INSERT OR REPLACE INTO Annotation (annotation_id, page, color, book_id, is_bookmark, text, note, start_cfi, "
                        + "end_cfi, deleted, date, progress, is_sync) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                a.getAnnotationId(), a.getPage(), a.getColor(), a.getBookId(), a.isBookmark() ? 1 : 0, a.getText(),
                a.getNote(), a.getStartCfi(), a.getEndCfi(), a.getDeleted() ? 1 : 0, a.getDate(), a.getProgress(),
                a.getUploaded() ? 1 : 0);
    }

    @Override
    public LastUsed getLastUsed(String recordId) {
        try (Cursor cursor = query("SELECT * FROM LastUsed WHERE record_id = ?", recordId)) {
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Objects.toString turns null id, position and chapter columns into empty strings, so
            // callers always get text; the record id and the numbers are passed on as read.
            return new LastUsed(
                    cursor.getString(cursor.getColumnIndexOrThrow("record_id")),
                    Objects.toString(cursor.getString(cursor.getColumnIndexOrThrow("id")), ""),
                    cursor.getLong(cursor.getColumnIndexOrThrow("date_last_used")),
                    Objects.toString(cursor.getString(cursor.getColumnIndexOrThrow("position")), ""),
                    Objects.toString(cursor.getString(cursor.getColumnIndexOrThrow("chapter")), ""),
                    cursor.getDouble(cursor.getColumnIndexOrThrow("progress")));
        }
    }

    @Override
    public void saveLastUsed(LastUsed lastUsed) {
        // Values are written exactly as the getters return them, with no null-to-empty conversion.
        execute("INSERT OR REPLACE INTO LastUsed (record_id, id, date_last_used, position, chapter, progress) "
                        + "VALUES (?, ?, ?, ?, ?, ?)",
                lastUsed.getRecordId(), lastUsed.getId(), lastUsed.getDateLastUsed(), lastUsed.getPosition(),
                lastUsed.getChapter(), lastUsed.getProgress());
    }
}
