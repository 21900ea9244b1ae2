package velvitro.reader.quanerel.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of POST /v4/sessions: the session key the audiobook engine starts with.
 */
public class SessionKeyResponse {

    @SerializedName("audiobook")
    public String sessionKey;
}
