/*
 * Maps ChapterFile to MediaInfo rows by hand: insertAll runs one raw insert per file through
 * execute, and findMediaInfoByResourceId reads rows back sorted by id through setters, with text
 * turning NULL strings into empty strings. Three fields sit in columns named otherwise: lastAccess
 * in longitud_segundos_mp3, downloaded in in_cloud and encrypted in physical, the two flags as 1
 * or 0.
 */
package core.data.library.local.dao;

import android.database.Cursor;

import androidx.room.RoomDatabase;
import androidx.sqlite.db.SimpleSQLiteQuery;

import java.util.ArrayList;
import java.util.List;

import app.core.bookshelf.data.model.ChapterFile;

/**
 * Implementation of MediaInfoDao, as Room would generate it. The duration is kept in
 * longitud_segundos_mp3, the downloaded flag in in_cloud and the encrypted flag in physical.
 */
public final class MediaInfoDao_Impl implements MediaInfoDao {

    private final RoomDatabase __db;

    public MediaInfoDao_Impl(RoomDatabase db) {
        this.__db = db;
    }

    @Override
    public void insertAll(List<ChapterFile> files) {
        for (ChapterFile f : files) {
            // Each file is its own statement with no transaction around the loop, so a failure
            // partway keeps the files written before it; a clashing row is replaced.
            execute("INSERT OR REPLACE INTO MediaInfo (id, nubeplayer_id, resource_id, numero_informatico, titulo, ocs_id, "
                            + "ocs_resource_id, path, size, longitud_segundos_mp3, in_cloud, external_type, physical, file_format) "
                            + "VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
                    f.getId(), f.getNubeplayerId(), f.getResourceId(), f.getNumeroInformatico(), f.getTitulo(), f.getOcsId(),
                    f.getOcsResourceId(), f.getPath(), f.getSize(), f.getLastAccess(), f.getDownloaded() ? 1 : 0,
                    f.getExternalType(), f.getEncrypted() ? 1 : 0, f.getFileFormat());
        }
    }

    @Override
    public void deleteByResourceId(String resourceId) {
        // Removes every row of the resource in one statement.
        execute("DELETE FROM MediaInfo WHERE resource_id = ?", resourceId);
    }

    @Override
    public List<ChapterFile> findMediaInfoByResourceId(String resourceId) {
        __db.assertNotSuspendingTransaction();
        List<ChapterFile> result = new ArrayList<>();
        // Rows come back sorted by id.
        try (Cursor c = __db.query(new SimpleSQLiteQuery("SELECT * FROM MediaInfo WHERE resource_id = ? ORDER BY id",
                new Object[]{resourceId}))) {
            while (c.moveToNext()) {
                ChapterFile f = new ChapterFile();
                f.setId(c.getInt(c.getColumnIndexOrThrow("id")));
                f.setNubeplayerId(text(c, "nubeplayer_id"));
                f.setResourceId(text(c, "resource_id"));
                f.setNumeroInformatico(text(c, "numero_informatico"));
                f.setTitulo(text(c, "titulo"));
                f.setOcsId(text(c, "ocs_id"));
                f.setOcsResourceId(text(c, "ocs_resource_id"));
                f.setPath(text(c, "path"));
                f.setSize(c.getLong(c.getColumnIndexOrThrow("size")));
                // The value read here goes back into lastAccess, matching what insertAll wrote to
                // this column.
                f.setLastAccess(c.getLong(c.getColumnIndexOrThrow("longitud_segundos_mp3")));
                f.setDownloaded(c.getInt(c.getColumnIndexOrThrow("in_cloud")) != 0);
                f.setExternalType(text(c, "external_type"));
                f.setEncrypted(c.getInt(c.getColumnIndexOrThrow("physical")) != 0);
                f.setFileFormat(text(c, "file_format"));
                result.add(f);
            }
        }
        return result;
    }

    private static String text(Cursor c, String column) {
        int index = c.getColumnIndexOrThrow(column);
        // Returns an empty string rather than null for a NULL column, so the text fields filled
        // here are never null.
        return c.isNull(index) ? "" : c.getString(index);
    }

    private void execute(String sql, Object... args) {
        __db.assertNotSuspendingTransaction();
        __db.getOpenHelper().getWritableDatabase().execSQL(sql, args);
    }
}
