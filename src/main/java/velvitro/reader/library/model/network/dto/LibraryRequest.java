package velvitro.reader.library.model.network.dto;

import java.util.UUID;

import app.download.model.Bookmark;

/**
 * A bookmark as the annotations API takes it: the book as resource and the stream as position.
 * The id is made on the device, so the saved bookmark knows it before the server answers; a
 * bookmark that already has a remote id keeps it.
 */
public class LibraryRequest {

    private String id;
    private String libraryId;
    private String userId;
    private String resourceId;
    private String position;

    public LibraryRequest(Bookmark bookmark) {
        this.id = bookmark.getRemoteId().isEmpty() ? UUID.randomUUID().toString() : bookmark.getRemoteId();
        this.resourceId = bookmark.getBookId();
        this.position = bookmark.getStreamId();
    }

    public void setOwner(String libraryId, String userId) {
        this.libraryId = libraryId;
        this.userId = userId;
    }

    public String getId() {
        return id;
    }

    public String getResourceId() {
        return resourceId;
    }

    public String getPosition() {
        return position;
    }
}
