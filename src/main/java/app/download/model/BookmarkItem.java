package app.download.model;

/**
 * One stream of a book (e.g. one part of a multi-file title), as listed by the server. The
 * stream id names the stream's file (see DownloadManager.getBookFile).
 */
public class BookmarkItem {

    private String bookId;
    private String itemId;
    private String streamId;

    public BookmarkItem(String bookId, String itemId, String streamId) {
        this.bookId = bookId;
        this.itemId = itemId;
        this.streamId = streamId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getItemId() {
        return itemId;
    }

    public String getStreamId() {
        return streamId;
    }
}
