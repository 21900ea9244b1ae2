/*
 * Parcels a paged RSS record listing together with the record's own details, its selection flag
 * and its preview flag. Each nullable Int and the records list are written behind a 0/1 presence
 * flag, and createFromParcel reads back exactly the same sequence in the same order. Any field
 * change needs matching edits on both sides, or later reads shift onto the wrong values.
 */
package app.callefen

import android.os.Parcel
import android.os.Parcelable
import app.feature.screens.home.adapter.model.RecordType
import app.feature.screens.records.model.RecordRssItem

data class RecordRssUI(
    val itemsPerPage: Int?,
    val numPages: Int?,
    val itemsTotal: Int,
    val page: Int?,
    val records: List<RecordRssItem>?,
    val recordId: String?,
    val title: String,
    val titleFather: String?,
    val description: String?,
    val cover: String?,
    val rhid: String?,
    val type: RecordType,
    var selected: Boolean,
    val specialFormat: String?,
    var isbn: String?,
    var hasPreviewFather: Boolean

) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        // A null value writes only the flag 0; a value such as 20 writes 1 and then 20, two ints
        // in total.
        if (itemsPerPage == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(itemsPerPage)
        }
        if (numPages == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(numPages)
        }

        out.writeInt(itemsTotal)
        if (page == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(page)
        }
        // Records are written as flag, size, then each item's own parcel form in list order; an
        // empty list writes 1 and 0 and reads back as an empty list, not null.
        if (records == null) out.writeInt(0)
        else {
            out.writeInt(1)
            out.writeInt(records.size)
            records.forEach { it.writeToParcel(out, flags) }
        }
        out.writeString(recordId)
        out.writeString(title)
        out.writeString(titleFather)
        out.writeString(description)
        out.writeString(cover)
        out.writeString(rhid)
        // The enum is stored by name and restored with valueOf, which throws
        // IllegalArgumentException for a name RecordType does not have.
        out.writeString(type.name)
        // Booleans are stored as ints, 1 for true and 0 for false; reading treats any nonzero
        // value as true.
        out.writeInt(if (selected) 1 else 0)
        out.writeString(specialFormat)
        out.writeString(isbn)
        out.writeInt(if (hasPreviewFather) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RecordRssUI> = object : Parcelable.Creator<RecordRssUI> {
            override fun createFromParcel(parcel: Parcel): RecordRssUI {
                val itemsPerPage: Int?
                if (parcel.readInt() == 0) itemsPerPage = null
                else itemsPerPage = parcel.readInt()

                val numPages: Int?
                if (parcel.readInt() == 0) numPages = null
                else numPages = parcel.readInt()

                val itemsTotal = parcel.readInt()

                val page: Int?
                if (parcel.readInt() == 0) page = null
                else page = parcel.readInt()

                val records: List<RecordRssItem>?
                if (parcel.readInt() == 0) records = null
                else {
                    // The stored size presizes the list and sets how many item reads run; each
                    // item consumes its own values before the next one starts.
                    val recordsTotal = parcel.readInt()
                    val list = ArrayList<RecordRssItem>(recordsTotal)
                    for (index in 0 until recordsTotal) {
                        list.add(RecordRssItem.CREATOR.createFromParcel(parcel))
                    }
                    records = list
                }

                // The string arguments are read in declaration order from recordId to isbn,
                // matching the writes above; title and the type name are asserted non-null.
                return RecordRssUI(
                    itemsPerPage,
                    numPages,
                    itemsTotal,
                    page,
                    records,
                    parcel.readString(),
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    RecordType.valueOf(parcel.readString()!!),
                    parcel.readInt() != 0,
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readInt() != 0
                )
            }

            override fun newArray(size: Int) = arrayOfNulls<RecordRssUI?>(size)
        }
    }
}
