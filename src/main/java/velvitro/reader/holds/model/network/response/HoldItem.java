/*
 * Gson maps each JSON key named in @SerializedName onto its private field, and the getters only
 * read the fields back. There are no setters or constructor, so in this code the fields are filled
 * by deserialisation alone. An absent key leaves a string null and a number 0, so a time of 0
 * cannot be told apart from a missing one.
 */
package velvitro.reader.holds.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * One hold of the patron, as GET /opac/api/v2/patrons/{userId}/holds lists it.
 */
public class HoldItem {

    @SerializedName("id")
    private String id;

    @SerializedName("recordId")
    private String recordId;

    @SerializedName("title")
    private String title;

    /**
     * status is kept as the raw string the server sends; no value is checked here.
     */
    @SerializedName("status")
    private String status;

    @SerializedName("format")
    private String format;

    @SerializedName("author")
    private String author;

    /**
     * This and the other time fields are primitive longs, so a null or missing JSON value reads as
     * 0, not null.
     */
    @SerializedName("startTime")
    private long startTime;

    @SerializedName("endTime")
    private long endTime;

    /**
     * Also reads 0 when the key is absent.
     */
    @SerializedName("queuePosition")
    private int queuePosition;

    @SerializedName("availableUntil")
    private long availableUntil;

    @SerializedName("coverUrl")
    private String coverUrl;

    @SerializedName("downloadUrl")
    private String downloadUrl;

    @SerializedName("notifiedTime")
    private long notifiedTime;

    /**
     * The patronId sent back is not compared with the requested user id here.
     */
    @SerializedName("patronId")
    private String patronId;

    @SerializedName("resourceType")
    private String resourceType;

    public String getId() {
        return id;
    }

    public String getRecordId() {
        return recordId;
    }

    public String getTitle() {
        return title;
    }

    public String getStatus() {
        return status;
    }

    public String getFormat() {
        return format;
    }

    public String getAuthor() {
        return author;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public int getQueuePosition() {
        return queuePosition;
    }

    public long getAvailableUntil() {
        return availableUntil;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public long getNotifiedTime() {
        return notifiedTime;
    }

    public String getPatronId() {
        return patronId;
    }

    public String getResourceType() {
        return resourceType;
    }
}
