package app.download.model;

/**
 * One chapter file of an audio or video book, as listed by the server: its name in the book
 * folder and its expected size in bytes.
 */
public class ChapterFile {

    private String fileName;
    private long fileSize;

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
}
