/*
 * Room entity for one stored book, keyed by record id, holding its display text, cover references,
 * file location, format, language and sizes; each column maps to a private field with a plain
 * getter and setter that Room uses to read and write rows.
 */
package app.core.library.local.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Stored details of a downloaded book (table BookInfo).
 */
@Entity(tableName = "BookInfo")
public class BookInfo {

    /**
     * Initialized so that a new object has a non-null key. The column is NOT NULL, and setRecordId
     * has no annotation, so a null set through it makes the insert fail.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "record_id")
    private String recordId = "";

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "author")
    private String author;

    @ColumnInfo(name = "cover")
    private String cover;

    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "path")
    private String path;

    /**
     * The SQL default of 0 only fills rows written without this column, such as rows that existed
     * before the column was added; Room's own inserts always write the field, which is 0 until it
     * is set.
     */
    @ColumnInfo(name = "size", defaultValue = "0")
    private long size;

    @ColumnInfo(name = "timestamp", defaultValue = "0")
    private long timestamp;

    @ColumnInfo(name = "media_id")
    private String mediaId;

    @ColumnInfo(name = "format")
    private String format;

    /**
     * Kept separately from size; like size, it defaults to 0 in the schema and in a new object.
     */
    @ColumnInfo(name = "response_size", defaultValue = "0")
    private long responseSize;

    @ColumnInfo(name = "language")
    private String language;

    /**
     * Stored beside cover; the two are set independently, and nothing here keeps them in step.
     */
    @ColumnInfo(name = "original_image_url")
    private String originalImageUrl;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public long getSize() {
        return size;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public long getResponseSize() {
        return responseSize;
    }

    public void setResponseSize(long responseSize) {
        this.responseSize = responseSize;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }
}
