package app.download.model;

/**
 * One chapter file of an audio or video book, as listed by the server: its name in the book
 * folder and its expected size in bytes.
 */
public class ChapterFile {

    private String fileName;
    private long fileSize;
    private String recordId;
    private String folderName;
    private String title;
    private long duration;
    private long startPosition;

    public ChapterFile(String fileName, long fileSize) {
        this.fileName = fileName;
        this.fileSize = fileSize;
    }

    public String getFileName() {
        return fileName;
    }

    public long getFileSize() {
        return fileSize;
    }

    public String getRecordId() {
        return recordId;
    }

    /** The book's folder in the audio or video directory. */
    public String getFolderName() {
        return folderName;
    }

    public String getTitle() {
        return title;
    }

    /** In seconds. */
    public long getDuration() {
        return duration;
    }

    public long getStartPosition() {
        return startPosition;
    }

}
