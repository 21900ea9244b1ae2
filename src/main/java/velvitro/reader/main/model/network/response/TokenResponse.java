package velvitro.reader.main.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * A bearer token and its lifetime, as /opac/api/v2/token and the library's auth/v3 answer.
 */
public class TokenResponse {

    @SerializedName("token")
    public String token;

    @SerializedName("expiresIn")
    public long expiresIn;
}
