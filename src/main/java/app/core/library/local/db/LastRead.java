package app.core.library.local.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * The last reading or listening position of a record (table LastUsed): locator is the position id, label the chapter.
 */
@Entity(tableName = "LastUsed")
public class LastRead {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "record_id")
    private String recordId = "";

    @ColumnInfo(name = "id")
    private String locator;

    @ColumnInfo(name = "date_last_used", defaultValue = "0")
    private long date;

    /** A loan's new row starts at the first position (0), which the bookshelf reads as a number. */
    @ColumnInfo(name = "position")
    private String position = "0";

    @ColumnInfo(name = "chapter")
    private String label;

    @ColumnInfo(name = "progress", defaultValue = "0")
    private double progress;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getLocator() {
        return locator;
    }

    public void setLocator(String locator) {
        this.locator = locator;
    }

    public long getDate() {
        return date;
    }

    public void setDate(long date) {
        this.date = date;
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

    public double getProgress() {
        return progress;
    }

    public void setProgress(double progress) {
        this.progress = progress;
    }
}
