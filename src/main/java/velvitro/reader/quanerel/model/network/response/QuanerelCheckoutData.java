/*
 * Read-only holder that Gson fills from checkout JSON; with no SerializedName, each field maps to
 * the key of its own name.
 */
package velvitro.reader.quanerel.model.network.response;

/**
 * The checkout of a QuaneRel audiobook as the content server sends it.
 */
public class QuanerelCheckoutData {

    private String sessionKey;
    private String licenseId;
    private String audioBookId;
    /**
     * Kept as text; nothing here converts it to a number.
     */
    private String intervalMinutes;
    private String id;

    public String getSessionKey() {
        return sessionKey;
    }

    public String getLicenseId() {
        return licenseId;
    }

    public String getAudioBookId() {
        return audioBookId;
    }

    public String getIntervalMinutes() {
        return intervalMinutes;
    }

    public String getId() {
        return id;
    }
}
