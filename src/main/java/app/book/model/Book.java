/*
 * A Room entity for a loan kept on the device: each field maps to a named column of table Loan,
 * and Room reads and writes rows through the getters and setters. The non-null checkout id is the
 * primary key, so each checkout id names at most one row. The audiobook record is marked @Ignore:
 * it is held only in memory, and a Book read back from the database has it null until setAudiobook
 * is called.
 */
package app.book.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

import app.quanerel.store.LoanRecord;

/**
 * A loan stored on the device (table Loan), keyed by its loan (checkout) id. An audiobook loan
 * also carries its QuaneRel record, which is stored in its own table.
 */
@Entity(tableName = "Loan")
public class Book {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "checkout_id")
    private String loanId = "";

    @ColumnInfo(name = "record_id")
    private String recordId;

    @ColumnInfo(name = "format")
    private String format;

    @ColumnInfo(name = "download_url")
    private String downloadUrl;

    /**
     * defaultValue sets the column's SQL default to 0; a Book built in Java also starts at 0, as
     * any long field does.
     */
    @ColumnInfo(name = "start_time", defaultValue = "0")
    private long startTime;

    @ColumnInfo(name = "end_time", defaultValue = "0")
    private long endTime;

    /**
     * Room stores booleans as integers, 0 for false and 1 for true, so the "0" default on this and
     * the other flag columns reads back as false.
     */
    @ColumnInfo(name = "renewable", defaultValue = "0")
    private boolean renewable;

    @ColumnInfo(name = "returnable", defaultValue = "0")
    private boolean returnable;

    @ColumnInfo(name = "issue_date")
    private String issueDate;

    @ColumnInfo(name = "renewed", defaultValue = "0")
    private boolean renewed;

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "author")
    private String author;

    @ColumnInfo(name = "cover")
    private String cover;

    @ColumnInfo(name = "file_error", defaultValue = "0")
    private boolean fileError;

    @ColumnInfo(name = "special_format")
    private String specialFormat;

    @ColumnInfo(name = "rssRhId")
    private String rssRhId;

    @ColumnInfo(name = "original_image_url")
    private String originalImageUrl;

    @ColumnInfo(name = "not_download", defaultValue = "0")
    private boolean notDownload;

    /**
     * LocalStorage.getLoan hands a value of this form (record id, "_" and the edition or issue) to
     * the DAO's findByRecordId.
     */
    @ColumnInfo(name = "full_record_id")
    private String fullRecordId;

    /**
     * Not a column: Room neither writes nor reads it, so it stays null on every loaded row until
     * set again.
     */
    @Ignore
    private LoanRecord audiobook;

    /**
     * Room reaches the private fields through these accessors, pairing each getter and setter with
     * its field by name, so renaming one side alone breaks the mapping.
     */
    public String getLoanId() {
        return loanId;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getFormat() {
        return format;
    }

    public void setFormat(String format) {
        this.format = format;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public boolean isRenewable() {
        return renewable;
    }

    public void setRenewable(boolean renewable) {
        this.renewable = renewable;
    }

    public boolean isReturnable() {
        return returnable;
    }

    public void setReturnable(boolean returnable) {
        this.returnable = returnable;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public boolean isRenewed() {
        return renewed;
    }

    public void setRenewed(boolean renewed) {
        this.renewed = renewed;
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

    public boolean isFileError() {
        return fileError;
    }

    public void setFileError(boolean fileError) {
        this.fileError = fileError;
    }

    public String getSpecialFormat() {
        return specialFormat;
    }

    public void setSpecialFormat(String specialFormat) {
        this.specialFormat = specialFormat;
    }

    public String getRssRhId() {
        return rssRhId;
    }

    public void setRssRhId(String rssRhId) {
        this.rssRhId = rssRhId;
    }

    public String getOriginalImageUrl() {
        return originalImageUrl;
    }

    public void setOriginalImageUrl(String originalImageUrl) {
        this.originalImageUrl = originalImageUrl;
    }

    public boolean isNotDownload() {
        return notDownload;
    }

    public void setNotDownload(boolean notDownload) {
        this.notDownload = notDownload;
    }

    public String getFullRecordId() {
        return fullRecordId;
    }

    public void setFullRecordId(String fullRecordId) {
        this.fullRecordId = fullRecordId;
    }

    public LoanRecord getAudiobook() {
        return audiobook;
    }

    /**
     * The record is not persisted here; it lives only as long as this Book object.
     */
    public void setAudiobook(LoanRecord audiobook) {
        this.audiobook = audiobook;
    }
}
