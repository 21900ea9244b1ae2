package app.download.model;

/**
 * Stored download record of a book: the URL the file comes from, its full size once known
 * (0 = unknown) and the saved position.
 */
public class DownloadState {

    private String bookId;
    private String url = "";
    private long fileSize;
    private int position;
    private BookMetadata record;
    private boolean audio;

    public DownloadState(String bookId) {
        this.bookId = bookId;
    }

    public String getBookId() {
        return bookId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public long getFileSize() {
        return fileSize;
    }

    public void setFileSize(long fileSize) {
        this.fileSize = fileSize;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /** The record the download belongs to. */
    public BookMetadata getRecord() {
        return record;
    }

    public boolean isAudio() {
        return audio;
    }

}
