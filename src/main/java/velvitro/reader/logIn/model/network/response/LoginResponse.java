package velvitro.reader.logIn.model.network.response;

import velvitro.reader.logIn.model.models.OAuthToken;

/**
 * The answer to an external (OAuth) login: the patron's session and the token pair that keeps it.
 */
public class LoginResponse {

    private OAuthToken oAuthToken;

    public OAuthToken getOAuthToken() {
        return oAuthToken;
    }
}
