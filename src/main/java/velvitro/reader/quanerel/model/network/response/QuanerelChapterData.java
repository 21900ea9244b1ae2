package velvitro.reader.quanerel.model.network.response;

/**
 * The chapter of a QuaneRel audiobook as the content server lists it.
 */
public class QuanerelChapterData {

    private int chapterNumber;
    private long duration;
    private int partNumber;
    private String title;
    private String chapterId;

    public int getChapterNumber() {
        return chapterNumber;
    }

    public long getDuration() {
        return duration;
    }

    public int getPartNumber() {
        return partNumber;
    }

    public String getTitle() {
        return title;
    }

    public String getChapterId() {
        return chapterId;
    }
}
