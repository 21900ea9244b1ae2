package velvitro.reader.gamification.model.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * The colour a patron chose for the rankings; empty when the patron has none.
 */
public class ColorResponse {

    @SerializedName("color")
    public String color = "";
}
