package app.download.model;

import com.google.gson.annotations.SerializedName;

import app.quanerel.store.LoanRecord;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import velvitro.reader.base.view.App;

/**
 * A downloadable book kept on the device by LocalStorage: its loan id, format and download URL,
 * with its chapter files, streams, saved bookmark and download record. An audiobook loan's
 * QuaneRel record is read from its own table.
 */
public class Book {

    private String id = "";
    private String recordId = "";
    @SerializedName(value = "name", alternate = {"title"})
    private String name = "";
    private String author = "";
    private long duration;
    private boolean returnable;
    private String format = "";
    private boolean free;
    private String downloadUrl = "";
    private String coverUrl = "";
    private String extraFilePath;
    private String streamUrl = "";
    private BookInfo info = new BookInfo();
    private List<ChapterFile> chapters = new ArrayList<>();
    private List<BookmarkItem> bookmarkItems = new ArrayList<>();
    private Bookmark bookmark;
    private DownloadState downloadState;

    public Book() {
    }

    public Book(String id, String format, boolean free) {
        this.id = id;
        this.format = format;
        this.free = free;
    }

    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getName() {
        return name;
    }

    public String getAuthor() {
        return author;
    }

    /** The running time of an audio or video loan, as the library gives it. */
    public long getDuration() {
        return duration;
    }

    /** Whether the library takes the loan back before it ends. */
    public boolean isReturnable() {
        return returnable;
    }

    public BookFormat getFormat() {
        return new BookFormat(format, free);
    }

    /** The terms the book is lent under: free or protected. */
    public BookFormat getLicense() {
        return getFormat();
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    /** The side file of the book (a free title's file, or the file a resume continues), if any. */
    public File getExtraFile() {
        return (extraFilePath == null || extraFilePath.isEmpty()) ? null : new File(extraFilePath);
    }

    public BookInfo getInfo() {
        return info;
    }

    public LoanRecord getLoanRecord() {
        return App.getDatabase().loanDao().findByLoanId(id);
    }

    List<ChapterFile> getChapters() {
        return chapters;
    }

    List<BookmarkItem> getBookmarkItems() {
        return bookmarkItems;
    }

    void setBookmarkItems(List<BookmarkItem> bookmarkItems) {
        this.bookmarkItems = bookmarkItems;
    }

    Bookmark getBookmark() {
        return bookmark;
    }

    void setBookmark(Bookmark bookmark) {
        this.bookmark = bookmark;
    }

    DownloadState getDownloadState() {
        return downloadState;
    }

    void setDownloadState(DownloadState downloadState) {
        this.downloadState = downloadState;
    }

    void setInfo(BookInfo info) {
        this.info = info;
    }

    public String getStreamUrl() {
        return streamUrl;
    }

    void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }

    /** The book's single local file (a book without chapter files). */
    public File getLocalFile() {
        return getExtraFile();
    }
}
