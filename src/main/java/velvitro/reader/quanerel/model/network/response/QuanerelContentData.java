package velvitro.reader.quanerel.model.network.response;

import java.util.List;

/**
 * The content of a QuaneRel audiobook: its chapters and the key its session opens.
 */
public class QuanerelContentData {

    private List<QuanerelChapterData> chapters;
    private String sessionKey;
    private long expires;
    private String keyAccess;

    public List<QuanerelChapterData> getChapters() {
        return chapters;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public long getExpires() {
        return expires;
    }

    public String getKeyAccess() {
        return keyAccess;
    }
}
