/*
 * Room row for the QuanerelLoan table, keyed by loan id, that holds a loan's content id plus its
 * info and resources as Gson JSON strings. The DAO reads and writes the raw string getters and
 * setters, while getInfo, setInfo and getResources convert to and from model objects on every
 * call.
 */
package app.quanerel.store;

import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import app.book.model.Book;

import com.google.gson.Gson;

import velvitro.reader.base.view.App;
import velvitro.reader.domain.bookshelf.QuaneRelInfo;
import velvitro.reader.quanerel.model.network.response.QuanerelResources;

@Entity(tableName = "QuanerelLoan")
public class LoanRecord {

    /**
     * Primary key, so inserting a record with an existing loan id replaces the whole row.
     */
    @PrimaryKey
    @ColumnInfo(name = "loan_id")
    private String loanId;

    /**
     * These column names are used literally in the DAO's SQL, so changing one here without
     * changing the queries breaks them.
     */
    @ColumnInfo(name = "findawaResources")
    private String resourcesJson;

    @ColumnInfo(name = "contentId")
    private String contentId;

    @ColumnInfo(name = "find_away_info")
    private String infoJson;

    public String getContentId() {
        return contentId;
    }

    public String getInfoJson() {
        return infoJson;
    }

    /**
     * Parses the stored JSON on every call and returns a new object each time; a null column gives
     * null.
     */
    public QuaneRelInfo getInfo() {
        return new Gson().fromJson(infoJson, QuaneRelInfo.class);
    }

    public String getResourcesJson() {
        return resourcesJson;
    }

    /**
     * Same rule as getInfo: parsed on each call, and null when the column is null.
     */
    public QuanerelResources getResources() {
        return new Gson().fromJson(resourcesJson, QuanerelResources.class);
    }

    public String getLoanId() {
        return loanId;
    }

    public String getBookTitle() {
        Book book = App.getDatabase().getLoanDao().findByLoanId(loanId);
        return book == null ? "" : book.getTitle();
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setInfoJson(String json) {
        this.infoJson = json;
    }

    /**
     * Serializes with Gson so getInfo can rebuild the object from the stored string.
     */
    public void setInfo(QuaneRelInfo info) {
        this.infoJson = new Gson()
                .toJson(info, QuaneRelInfo.class);
    }

    public void setResourcesJson(String fwResources) {
        this.resourcesJson = fwResources;
    }

    public void setLoanId(String loanId) {
        this.loanId = loanId;
    }
}
