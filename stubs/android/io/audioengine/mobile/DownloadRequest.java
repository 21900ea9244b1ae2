// Stand-in for the audiobook SDK's DownloadRequest (io.audioengine.mobile, not served by any
// registry): what DownloadEngine.submit is asked to do for one content.
package io.audioengine.mobile;

import java.util.UUID;

public class DownloadRequest {

    public enum Action {START, CANCEL, DELETE}

    public enum Type {SINGLE, TO_END, TO_END_WRAP}

    private final String id = UUID.randomUUID().toString();
    private final String contentId;
    private final int part;
    private final int chapter;
    private final String licenseId;
    private final Action action;
    private final Type type;
    private final boolean restrictToWifi;

    public DownloadRequest(String contentId, int part, int chapter, String licenseId, Action action, Type type,
                           boolean restrictToWifi) {
        this.contentId = contentId;
        this.part = part;
        this.chapter = chapter;
        this.licenseId = licenseId;
        this.action = action;
        this.type = type;
        this.restrictToWifi = restrictToWifi;
    }

    /** Without part and chapter (-1, -1) the request starts at the first chapter of the playlist. */
    public DownloadRequest(String contentId, String licenseId, Action action, Type type, boolean restrictToWifi) {
        this(contentId, -1, -1, licenseId, action, type, restrictToWifi);
    }

    public String getId() {
        return id;
    }

    public String getContentId() {
        return contentId;
    }

    public int getPart() {
        return part;
    }

    public int getChapter() {
        return chapter;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public Action getAction() {
        return action;
    }

    public Type getType() {
        return type;
    }

    public boolean getRestrictToWifi() {
        return restrictToWifi;
    }
}
