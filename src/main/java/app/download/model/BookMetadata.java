package app.download.model;

/**
 * Title, author, publisher and thumbnail of a stored book, keyed by the book id. Empty strings
 * mean "not known yet"; updateMetadata fills them from the book file.
 */
public class BookMetadata {

    private String bookId = "";
    private String title = "";
    private String author = "";
    private String publisher = "";
    private String thumbnailPath = "";

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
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

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getId() {
        return bookId;
    }
}
