package velvitro.reader.logIn.model.models;

/**
 * The token pair of an external (OAuth) login: the access token sent with the calls that need it, the refresh token
 * that renews it, and its lifetime in seconds (negative when unknown).
 */
public class OAuthToken {

    private String accessToken;
    private String refreshToken;
    private long expiresIn = -1;

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public boolean isEmpty() {
        return (accessToken == null || accessToken.isEmpty()) && (refreshToken == null || refreshToken.isEmpty());
    }
}
