/*
 * The class is read-only and has only getters, each returning its field as it is. An unset string
 * reads as null and available reads as false.
 */
package velvitro.reader.favorites.model.network.response;

/**
 * A favourite record of the patron, as the library lists it.
 */
public class FavoriteResponse {

    private String id;
    private String title;
    private String author;
    private String cover;
    private String format;
    private String specialFormat;
    /**
     * As a primitive it is false, never null, when it was not set.
     */
    private boolean available;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getAuthor() {
        return author;
    }

    public String getCover() {
        return cover;
    }

    public String getFormat() {
        return format;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }

    public boolean isAvailable() {
        return available;
    }
}
