// Stand-in for the audiobook SDK's DownloadEvent (io.audioengine.mobile, not served by any registry):
// what DownloadEngine.events sends. Codes the app and Download.kt use: 40001 content downloaded,
// 42000 progress, 41000/41005/41021 and 310xx errors; the stand-in adds 40000 chapter started,
// 40002 paused, 40003 cancelled, 40004 deleted.
package io.audioengine.mobile;

public class DownloadEvent {

    public static final int CHAPTER_DOWNLOAD_STARTED = 40000;
    public static final int CONTENT_DOWNLOAD_COMPLETED = 40001;
    public static final int DOWNLOAD_PAUSED = 40002;
    public static final int DOWNLOAD_CANCELLED = 40003;
    public static final int CONTENT_DELETED = 40004;
    public static final int DOWNLOAD_PROGRESS = 42000;

    private final String id;
    private final boolean error;
    private Integer code;
    private final String message;
    private final Content content;
    private final Chapter chapter;
    private final Integer chapterPercentage;
    private final Integer contentPercentage;

    public DownloadEvent(String id, boolean error, Integer code, String message, Content content, Chapter chapter) {
        this(id, error, code, message, content, chapter, null, null);
    }

    public DownloadEvent(String id, boolean error, Integer code, String message, Content content, Chapter chapter,
                         Integer chapterPercentage, Integer contentPercentage) {
        this.id = id;
        this.error = error;
        this.code = code;
        this.message = message;
        this.content = content;
        this.chapter = chapter;
        this.chapterPercentage = chapterPercentage;
        this.contentPercentage = contentPercentage;
    }

    /** The id of the request the event belongs to. */
    public String getId() {
        return id;
    }

    public boolean isError() {
        return error;
    }

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Content getContent() {
        return content;
    }

    public Integer getContentPercentage() {
        return contentPercentage;
    }

    @Override
    public String toString() {
        return "DownloadEvent{" + code + (error ? " error " + message : "") + " " + chapter + " " + contentPercentage + "%}";
    }
}
