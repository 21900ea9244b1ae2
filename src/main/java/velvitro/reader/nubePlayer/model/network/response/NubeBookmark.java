package velvitro.reader.nubePlayer.model.network.response;

/**
 * A media bookmark as the player's media API keeps it: a cue time in a chapter of one media item.
 */
public class NubeBookmark {

    private String id;
    private String title;
    private String mediaId;
    private String userId;
    private int chapter;
    private long cueTime;
    private String image;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getUserId() {
        return userId;
    }

    public int getChapter() {
        return chapter;
    }

    public long getCueTime() {
        return cueTime;
    }

    public String getImage() {
        return image;
    }
}
