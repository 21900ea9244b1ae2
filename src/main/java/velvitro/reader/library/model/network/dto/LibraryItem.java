/*
 * Holds a record item's ids, title and cover. getImageUrl returns the cover field under another
 * name, and libraryId is the only field that can be set afterwards.
 */
package velvitro.reader.library.model.network.dto;

/**
 * One item (copy) of a record, as GET records/{recordId}/items lists it.
 */
public class LibraryItem {

    private String rhId;
    private String recordId;
    private String title;
    private String cover;
    private String libraryId;

    public String getRhId() {
        return rhId;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getImageUrl() {
        return cover;
    }

    public String getLibraryId() {
        return libraryId;
    }

    /**
     * Overwrites any libraryId read with the item.
     */
    public void setLibraryId(String libraryId) {
        this.libraryId = libraryId;
    }
}
