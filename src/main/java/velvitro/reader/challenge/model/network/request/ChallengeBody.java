/*
 * Request payload for creating a challenge, filled once through the constructor. Its JSON keys
 * come from the @SerializedName annotations.
 */
package velvitro.reader.challenge.model.network.request;

import com.google.gson.annotations.SerializedName;

public class ChallengeBody {

    @SerializedName("name")
    private String name;
    @SerializedName("type")
    private String type;
    @SerializedName("amount")
    private int amount;
    @SerializedName("timeUnit")
    private String timeUnit;
    @SerializedName("endDate")
    private long endDate;

    /**
     * The constructor does no checks, so nulls or negative amounts go out unchanged.
     */
    public ChallengeBody(String name, String type, int amount, String timeUnit, long endDate) {
        this.name = name;
        this.type = type;
        this.amount = amount;
        this.timeUnit = timeUnit;
        this.endDate = endDate;
    }
}
