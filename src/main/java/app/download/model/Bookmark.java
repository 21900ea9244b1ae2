package app.download.model;

/**
 * The reading position saved for a book: the stream it points at and, once synced, the id the
 * server gave it.
 */
public class Bookmark {

    private String bookId;
    private String streamId = "";
    private String remoteId = "";

    public Bookmark(String bookId, String streamId) {
        this.bookId = bookId;
        this.streamId = streamId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getStreamId() {
        return streamId;
    }

    public String getRemoteId() {
        return remoteId;
    }

    public void setRemoteId(String remoteId) {
        this.remoteId = remoteId;
    }
}
