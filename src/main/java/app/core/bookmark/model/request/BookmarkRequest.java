/*
 * Holds one media bookmark row for Room and carries it to and from the media API. Room reads and
 * writes the nine columns through the first getter and setter pairs. The later accessors read and
 * write the same fields under other names: id as bookmark and server id, mediaId as book and
 * resource id, cueTime as position, chapter as track index, and the two flags as upload, sync and
 * delete states. A value set through one name is therefore seen through all of them.
 */
package app.core.bookmark.model.request;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import velvitro.reader.nubePlayer.model.network.response.NubeBookmark;

/**
 * An audio or media bookmark (table Bookmark): a cue time in a chapter of one media item, with
 * the flags that mark it as waiting to be uploaded or deleted on the server.
 */
@Entity(tableName = "Bookmark")
public class BookmarkRequest {

    /**
     * Initialized so that a newly built object already meets the non-null key; the no-argument
     * constructor leaves it at this value until setId is called.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id = "";

    @ColumnInfo(name = "title")
    private String title;

    @ColumnInfo(name = "mediaId")
    private String mediaId;

    @ColumnInfo(name = "userId")
    private String userId;

    @ColumnInfo(name = "chapter", defaultValue = "0")
    private int chapter;

    @ColumnInfo(name = "cueTime", defaultValue = "0")
    private long cueTime;

    /**
     * Set while an add has not reached the server; setPendingSync writes the same field, and
     * isPendingUpload reads it.
     */
    @ColumnInfo(name = "pendingAdd", defaultValue = "0")
    private boolean pendingAdd;

    /**
     * Set while a delete has not reached the server; setPendingDelete and setDeleted write it too,
     * and BookmarkPresenter leaves out bookmarks that have it set.
     */
    @ColumnInfo(name = "pendingDel", defaultValue = "0")
    private boolean pendingDel;

    @ColumnInfo(name = "image")
    private String image;

    public BookmarkRequest() {
    }

    public BookmarkRequest(@NonNull String id, String title, String mediaId, String userId, int chapter,
                           long cueTime, boolean pendingAdd, boolean pendingDel, String image) {
        this.id = id;
        this.title = title;
        this.mediaId = mediaId;
        this.userId = userId;
        this.chapter = chapter;
        this.cueTime = cueTime;
        this.pendingAdd = pendingAdd;
        this.pendingDel = pendingDel;
        this.image = image;
    }

    /** The bookmark as the server answered it, with no pending flag. */
    public BookmarkRequest(NubeBookmark bookmark) {
        // Both flags are false because the bookmark already exists on the server, as with those
        // that ProgressReporter.fetchBookmarks saves.
        this(bookmark.getId(), bookmark.getTitle(), bookmark.getMediaId(), bookmark.getUserId(), bookmark.getChapter(),
                bookmark.getCueTime(), false, false, bookmark.getImage());
    }

    @NonNull
    public String getId() {
        return id;
    }

    public void setId(@NonNull String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public long getCueTime() {
        return cueTime;
    }

    public void setCueTime(long cueTime) {
        this.cueTime = cueTime;
    }

    public boolean isPendingAdd() {
        return pendingAdd;
    }

    public void setPendingAdd(boolean pendingAdd) {
        this.pendingAdd = pendingAdd;
    }

    public boolean isPendingDel() {
        return pendingDel;
    }

    public void setPendingDel(boolean pendingDel) {
        this.pendingDel = pendingDel;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public boolean isPendingUpload() {
        return pendingAdd;
    }

    public boolean isPendingDelete() {
        return pendingDel;
    }

    /** The media item the bookmark belongs to. */
    public String getResourceId() {
        return mediaId;
    }

    public String getBookmarkId() {
        return id;
    }

    public String getServerId() {
        return id;
    }

    public String getBookId() {
        return mediaId;
    }

    public void setBookId(String bookId) {
        this.mediaId = bookId;
    }

    /** The cue time, in seconds. */
    public long getPosition() {
        return cueTime;
    }

    public void setPosition(long position) {
        this.cueTime = position;
    }

    public long getTrackIndex() {
        return chapter;
    }

    public void setTrackIndex(long trackIndex) {
        // The cast keeps only the low 32 bits, so a track index above Integer.MAX_VALUE wraps to a
        // negative chapter; getTrackIndex widens the int back to long.
        this.chapter = (int) trackIndex;
    }

    public void setPendingSync(boolean pendingSync) {
        this.pendingAdd = pendingSync;
    }

    public void setPendingDelete(boolean pendingDelete) {
        this.pendingDel = pendingDelete;
    }

    public boolean isDeleted() {
        return pendingDel;
    }

    public void setDeleted(boolean deleted) {
        this.pendingDel = deleted;
    }
}
