/*
 * Copies one FavoriteResponse into an immutable row, which FavoritesStore_Impl binds column by
 * column into the Favorites table. Every value is read once in the constructor, and the getters
 * only return it.
 */
package app.library.favorites.data.local;

import velvitro.reader.favorites.model.network.response.FavoriteResponse;

/**
 * A row of the Favorites table: a favourite record, keyed by the record's id.
 */
public class FavoriteItem {

    private final String id;
    private final String recordId;
    /**
     * Stored as a primitive; the insert writes it as 1 or 0.
     */
    private final boolean available;
    private final String title;
    private final String author;
    private final String coverUrl;
    private final String format;
    private final String specialFormat;

    public FavoriteItem(FavoriteResponse favorite) {
        this.id = favorite.getId();
        // recordId is also filled from the response's id, so both columns hold the same value; a
        // response with id "42" gives id and record_id "42".
        this.recordId = favorite.getId();
        this.available = favorite.isAvailable();
        this.title = favorite.getTitle();
        this.author = favorite.getAuthor();
        this.coverUrl = favorite.getCover();
        this.format = favorite.getFormat();
        this.specialFormat = favorite.getSpecialFormat();
    }

    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public boolean isAvailable() {
        return available;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getFormat() {
        return format;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }
}
