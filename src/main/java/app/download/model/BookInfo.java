package app.download.model;

/**
 * Descriptive part of a stored book.
 */
public class BookInfo {

    private BookMetadata metadata = new BookMetadata();

    public BookMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(BookMetadata metadata) {
        this.metadata = metadata;
    }
}
