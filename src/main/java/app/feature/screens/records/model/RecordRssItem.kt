/*
 * Makes a carousel item Parcelable by hand so it can travel inside a Parcelable CatalogRecord's
 * item list. writeToParcel and CREATOR must keep the same field order.
 */
package app.feature.screens.records.model

import android.os.Parcel
import android.os.Parcelable

/**
 * An item shown in a records carousel: an issue of a serial or a title in a list, under its parent's id.
 */
data class RecordRssItem(
    val parentId: Int,
    val position: Int,
    val id: String,
    val title: String,
    val cover: String?,
    val addedDate: Long,
    val resourceTypes: List<String>?,
    val specialFormat: String,
    val author: String = ""
) : Parcelable {

    /**
     * Writes in constructor order. Reordering here without changing createFromParcel shifts every
     * later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(parentId)
        out.writeInt(position)
        out.writeString(id)
        out.writeString(title)
        out.writeString(cover)
        out.writeLong(addedDate)
        out.writeStringList(resourceTypes)
        out.writeString(specialFormat)
        out.writeString(author)
    }

    /**
     * 0 means the parcel carries no file descriptors.
     */
    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordRssItem> = object : Parcelable.Creator<RecordRssItem> {
            // Reads back in write order. id, title, specialFormat and author are non-null in the
            // constructor, so their reads use !!; cover and resourceTypes may come back null.
            override fun createFromParcel(parcel: Parcel) = RecordRssItem(
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString(),
                parcel.readLong(),
                parcel.createStringArrayList(),
                parcel.readString()!!,
                parcel.readString()!!
            )

            override fun newArray(size: Int) = arrayOfNulls<RecordRssItem?>(size)
        }
    }
}
