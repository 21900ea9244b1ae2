package velvitro.reader.signUp.model.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * One field of the sign-up form: its configured id and the value entered.
 */
public class RegisterOption {

    @SerializedName("id")
    public String id;

    @SerializedName("value")
    public String value;
}
