package app.core.bookmark.model.request;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * An audio/media bookmark as kept in the Bookmark table (AppDatabase MIGRATION_16_17), with the
 * flags of an add or a delete that still has to reach the server.
 */
@Entity(tableName = "Bookmark")
public class BookmarkRequest {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id;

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

    @ColumnInfo(name = "pendingAdd", defaultValue = "0")
    private boolean pendingAdd;

    @ColumnInfo(name = "pendingDel", defaultValue = "0")
    private boolean pendingDel;

    @ColumnInfo(name = "image")
    private String image;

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

    /**
     * Saved locally after a failed add: still to be posted.
     */
    public boolean isPendingUpload() {
        return pendingAdd;
    }

    /**
     * Kept locally after a failed delete: still to be removed on the server.
     */
    public boolean isPendingDelete() {
        return pendingDel;
    }
}
