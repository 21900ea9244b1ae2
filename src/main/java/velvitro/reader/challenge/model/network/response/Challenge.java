/*
 * Holds one challenge read from JSON through @SerializedName keys. It can be passed between
 * Android components as a Parcelable, and ChallengeBannerFragment stores it in fragment arguments
 * that way. writeToParcel and the Parcel constructor must handle the same fields in the same order
 * with the same types, or the fields read back shifted.
 */
package velvitro.reader.challenge.model.network.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Challenge implements Parcelable {

    /**
     * Android finds this field by name when it rebuilds a Challenge from a Parcel. It delegates to
     * the protected Parcel constructor.
     */
    public static final Parcelable.Creator<Challenge> CREATOR = new Parcelable.Creator<Challenge>() {
        @Override
        public Challenge createFromParcel(Parcel source) {
            return new Challenge(source);
        }

        @Override
        public Challenge[] newArray(int size) {
            return new Challenge[size];
        }
    };

    /**
     * Amount, progress and target are kept as strings even though ChallengeBody sends amount as an
     * int. ChallengeBannerFragment turns progress and target into ints with AppUtils.stringToInt.
     */
    @SerializedName("amount")
    private String amount;
    @SerializedName("endDate")
    private long endDate;
    @SerializedName("personal")
    private boolean personal;
    @SerializedName("type")
    private String type;
    @SerializedName("target")
    private String target;
    /**
     * The JSON key is the Java keyword public, so the field uses another name.
     */
    @SerializedName("public")
    private boolean isPublic;
    @SerializedName("createdBy")
    private String createdBy;
    @SerializedName("success")
    private boolean success;
    @SerializedName("name")
    private String name;
    @SerializedName("progress")
    private String progress;
    /**
     * The JSON key id maps to this field.
     */
    @SerializedName("id")
    private String challengeId;
    @SerializedName("startDate")
    private long startDate;
    @SerializedName("timeUnit")
    private String timeUnit;
    @SerializedName("status")
    private String status;

    /**
     * Leaves every field at its default: null strings, zero dates and false flags.
     */
    public Challenge() {

    }

    public long getEndDate() {
        return endDate;
    }

    public String getName() {
        return name;
    }

    public String getProgress() {
        return progress;
    }

    public String getTarget() {
        return target;
    }

    public String getType() {
        return type;
    }

    /**
     * Returns 0 because none of the written fields carries a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.amount);
        dest.writeLong(this.endDate);
        // Booleans go out as 1 or 0 ints and are read back with != 0 in the Parcel constructor.
        dest.writeInt(this.personal ? 1 : 0);
        dest.writeString(this.type);
        dest.writeString(this.target);
        dest.writeInt(this.isPublic ? 1 : 0);
        dest.writeString(this.createdBy);
        dest.writeInt(this.success ? 1 : 0);
        dest.writeString(this.name);
        dest.writeString(this.progress);
        dest.writeString(this.challengeId);
        dest.writeLong(this.startDate);
        dest.writeString(this.timeUnit);
        dest.writeString(this.status);
    }

    /**
     * Reads back in the exact order writeToParcel wrote, two longs and three boolean ints among
     * the strings. A new field must go at the same position in both methods.
     */
    protected Challenge(Parcel in) {
        this.amount = in.readString();
        this.endDate = in.readLong();
        this.personal = in.readInt() != 0;
        this.type = in.readString();
        this.target = in.readString();
        this.isPublic = in.readInt() != 0;
        this.createdBy = in.readString();
        this.success = in.readInt() != 0;
        this.name = in.readString();
        this.progress = in.readString();
        this.challengeId = in.readString();
        this.startDate = in.readLong();
        this.timeUnit = in.readString();
        this.status = in.readString();
    }
}
