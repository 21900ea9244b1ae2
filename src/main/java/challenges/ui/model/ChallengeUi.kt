/*
 * Holds one challenge's display data as an immutable value that can be sent between Android
 * components through a Parcel. equals and hashCode compare all twelve fields, so two separate
 * instances with the same values are equal, which list lookups such as indexOf and remove depend
 * on. writeToParcel and CREATOR must read and write the fields in the same order, with enums
 * stored by constant name and Booleans stored as 1 or 0.
 */
package challenges.ui.model

import android.os.Parcel
import android.os.Parcelable
import velvitro.reader.domain.challenge.ChallengeState
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader.domain.challenge.ChallengeType

class ChallengeUi(
    val id: Int,
    val name: String,
    val isCreatedByAdmin: Boolean,
    val type: ChallengeType,
    val target: Int,
    val progress: Int,
    val startDate: Long,
    val endDate: Long,
    val amount: Int,
    val timeUnit: ChallengeTimeUnit,
    val state: ChallengeState,
    val success: Boolean
) : Parcelable {
    /**
     * No file descriptors are written, so there are no special contents to report.
     */
    override fun describeContents() = 0

    override


    /**
     * Every field takes part, so this must stay in step with hashCode whenever a field is added or
     * removed.
     */
    fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ChallengeUi) return false
        // The is check above already proves other is a non-null ChallengeUi.
        val challenge = other as ChallengeUi?
        if (id != challenge!!.id) return false
        if (name != challenge.name) return false
        if (isCreatedByAdmin != challenge.isCreatedByAdmin) return false
        // Enum constants are singletons, so identity here gives the same result as equality.
        if (type !== challenge.type) return false
        if (target != challenge!!.target) return false
        if (progress != challenge.progress) return false
        if (startDate != challenge.startDate) return false
        if (endDate != challenge.endDate) return false
        if (amount != challenge.amount) return false
        if (timeUnit != challenge.timeUnit) return false
        return if (state != challenge.state) false else success == challenge!!.success
    }

    override fun hashCode(): Int {
        // Each field is folded in with a multiplier of 31; for example, id 2 followed by a name
        // whose hash is 5 gives 31 * 2 + 5 = 67 before the next field.
        var result = id
        result = 31 * result + name.hashCode()
        result = 31 * result + if (isCreatedByAdmin) 1 else 0
        result = 31 * result + type.hashCode()
        result = 31 * result + target
        result = 31 * result + progress
        result = 31 * result + startDate.hashCode()
        result = 31 * result + endDate.hashCode()
        result = 31 * result + amount
        result = 31 * result + timeUnit.hashCode()
        result = 31 * result + state.hashCode()
        result = 31 * result + if (success) 1 else 0
        return result
    }

    override fun toString(): String {
        return "ChallengeUi(id=" + id + ", name=" + this.name + ", isCreatedByAdmin=" + this.isCreatedByAdmin + ", type=" + this.type + ", target=" + this.target + ", progress=" + this.progress + ", startDate=" + this.startDate + ", endDate=" + this.endDate + ", amount=" + this.amount + ", timeUnit=" + this.timeUnit + ", state=" + this.state + ", success=" + this.success + ")"
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // This order is the contract with createFromParcel; a new field must be written and read
        // at the same position on both sides.
        dest.writeInt(id)
        dest.writeString(this.name)
        dest.writeInt(if (this.isCreatedByAdmin) 1 else 0)
        // Enums travel by constant name, so renaming a constant makes valueOf throw
        // IllegalArgumentException for parcels written under the old name.
        dest.writeString(this.type.name)
        dest.writeInt(this.target)
        dest.writeInt(this.progress)
        dest.writeLong(this.startDate)
        dest.writeLong(this.endDate)
        dest.writeInt(this.amount)
        dest.writeString(this.timeUnit.name)
        dest.writeString(this.state.name)
        dest.writeInt(if (this.success) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChallengeUi> = object : Parcelable.Creator<ChallengeUi> {
            override fun createFromParcel(source: Parcel): ChallengeUi {
                // Values are read back in exactly the order writeToParcel wrote them; a null
                // string read here throws because of the non-null assertions.
                return ChallengeUi(
                    source.readInt(),  //id
                    (source.readString())!!,  //name
                    if ((source.readInt() != 0)) true else false,  //isCreatedByAdmin
                    ChallengeType.valueOf((source.readString())!!),  //type
                    source.readInt(),  //target
                    source.readInt(),  //progress
                    source.readLong(),  //startDate,
                    source.readLong(),  //endDate
                    source.readInt(),  //amount
                    ChallengeTimeUnit.valueOf((source.readString())!!),  //timeUnit
                    ChallengeState.valueOf((source.readString())!!),  //state
                    if ((source.readInt() != 0)) true else false
                )
            }

            // Used when an array of ChallengeUi is read from a Parcel; the slots start as null and
            // are filled by the caller.
            override fun newArray(size: Int): Array<ChallengeUi?> {
                return arrayOfNulls<ChallengeUi>(size)
            }
        }
    }
}
