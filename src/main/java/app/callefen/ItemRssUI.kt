/*
 * Carries one RSS item's ids, title, cover, resource types and format through a Parcel for intents
 * or bundles. writeToParcel and createFromParcel must keep the same field order, since the parcel
 * stores no field names.
 */
package app.callefen

import android.os.Parcel
import android.os.Parcelable

data class ItemRssUI(
    val rssId: String,
    val recordId: String,
    val title: String,
    val coverUrl: String?,
    val resourceTypes: List<String>?,
    val specialFormat: String
) : Parcelable {
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(rssId)
        out.writeString(recordId)
        out.writeString(title)
        out.writeString(coverUrl)
        out.writeStringList(resourceTypes)
        out.writeString(specialFormat)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ItemRssUI> = object : Parcelable.Creator<ItemRssUI> {
            // The !! assertions mean a parcel holding null for rssId, recordId, title or
            // specialFormat throws NullPointerException here.
            override fun createFromParcel(parcel: Parcel) = ItemRssUI(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.createStringArrayList(),
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<ItemRssUI?>(size)
        }
    }
}
