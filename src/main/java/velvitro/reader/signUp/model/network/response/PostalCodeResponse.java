package velvitro.reader.signUp.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the postal-code validation service.
 */
public class PostalCodeResponse {

    @SerializedName("valid")
    public boolean valid;
}
