package app.download.model;

/**
 * The reading position saved for a book: the stream it points at and, once synced, the id the
 * server gave it.
 */
public class Bookmark {

    private String bookId;
    private String streamId = "";
    private String remoteId = "";

    private String chapterIndex;
    private String position;
    private String label;
    private long date;
    private double progress;

    public Bookmark() {
    }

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

    public String getRecordId() {
        return bookId;
    }

    public void setRecordId(String recordId) {
        this.bookId = recordId;
    }

    /** The chapter the position is in, as text (1-based for audiobooks, a list index for media). */
    public String getChapterIndex() {
        return chapterIndex;
    }

    public String getChapter() {
        return chapterIndex;
    }

    public void setChapterIndex(String chapterIndex) {
        this.chapterIndex = chapterIndex;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
    }

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
