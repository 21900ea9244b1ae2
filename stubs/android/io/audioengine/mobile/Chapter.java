// Stand-in for the audiobook SDK's Chapter (io.audioengine.mobile, not served by any registry): one
// chapter of a content, as the playlist, the persistence engine and the events carry it.
package io.audioengine.mobile;

import java.util.Objects;

public class Chapter {

    private String contentId;
    private int part;
    private int chapter;
    private long duration;
    private DownloadStatus downloadStatus;
    private long size;
    private String key;
    private String url;
    private String playlistToken;

    public Chapter(String contentId, int part, int chapter, long duration, DownloadStatus downloadStatus,
                   long size, String key, String url, String playlistToken) {
        this.contentId = contentId;
        this.part = part;
        this.chapter = chapter;
        this.duration = duration;
        this.downloadStatus = downloadStatus;
        this.size = size;
        this.key = key;
        this.url = url;
        this.playlistToken = playlistToken;
    }

    public int getPart() {
        return part;
    }

    public int getChapter() {
        return chapter;
    }

    /** Milliseconds. */
    public long getDuration() {
        return duration;
    }

    public DownloadStatus getDownloadStatus() {
        return downloadStatus;
    }

    /** Bytes. */
    public long getSize() {
        return size;
    }

    public String getKey() {
        return key;
    }

    public String getUrl() {
        return url;
    }

    public String getPlaylistToken() {
        return playlistToken;
    }

    public String friendlyName() {
        return "Part " + part + ", Chapter " + chapter;
    }

    public Builder toBuilder() {
        return new Builder(this);
    }

    // A chapter is known by its content, part and number; status, path and token may change.
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Chapter)) return false;
        Chapter other = (Chapter) o;
        return part == other.part && chapter == other.chapter && Objects.equals(contentId, other.contentId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(contentId, part, chapter);
    }

    @Override
    public String toString() {
        return "Chapter{" + contentId + " " + part + "/" + chapter + " " + downloadStatus + "}";
    }

    public static class Builder {
        private final Chapter c;

        Builder(Chapter from) {
            c = new Chapter(from.contentId, from.part, from.chapter, from.duration, from.downloadStatus,
                    from.size, from.key, from.url, from.playlistToken);
        }

        public Builder downloadStatus(DownloadStatus downloadStatus) {
            c.downloadStatus = downloadStatus;
            return this;
        }

        public Builder url(String url) {
            c.url = url;
            return this;
        }

        public Chapter build() {
            return c;
        }
    }
}
