/*
 * Room entity that marks one loan as saved on the device, linking its loan id to a record id and
 * flagging whether it is audio; Room reads and writes it through the plain accessors.
 */
package app.core.library.local.db;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * A loan saved for offline use (table DownloadedLoan), keyed by its loan id.
 */
@Entity(tableName = "DownloadedLoan")
public class DownloadedLoan {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "loan_id")
    private String loanId = "";

    @ColumnInfo(name = "record_id")
    private String recordId;

    /**
     * Stored as 0 or 1; it is false both by column default and in a new object.
     */
    @ColumnInfo(name = "audio", defaultValue = "0")
    private boolean audio;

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

    public boolean isAudio() {
        return audio;
    }

    public void setAudio(boolean audio) {
        this.audio = audio;
    }
}
