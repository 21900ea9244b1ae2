/*
 * Describes a hold in the form the hold endpoints return it, and HoldService uses it for listing,
 * requesting and cancelling. Gson fills each property from the JSON key named in its
 * @SerializedName.
 */
package velvitro.reader_kotlin.data.server.hold.response

import com.google.gson.annotations.SerializedName

/**
 * All properties are nullable and default to null, so a partial reply still deserializes. Because
 * available is a Boolean?, it has three states, and null must not be read as false. The times and
 * holdQueuePosition arrive as strings and are not parsed here. The JSON key recordhunkId uses a
 * lower-case h while the property is recordHunkId, so the annotation alone controls the binding.
 */
data class HoldResponse(
    @SerializedName("patronId")
    val patronId: String? = null,
    @SerializedName("author")
    val author: String? = null,
    @SerializedName("available")
    val available: Boolean? = null,
    @SerializedName("format")
    val format: String? = null,
    @SerializedName("holdQueuePosition")
    val holdQueuePosition: String? = null,
    @SerializedName("physicalFormat")
    val physicalFormat: String? = null,
    @SerializedName("recordhunkId")
    val recordHunkId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("specialFormat")
    val specialFormat: String? = null,
    @SerializedName("recordId")
    val recordId: String? = null,
    @SerializedName("coverURL")
    val coverURL: String? = null,
    @SerializedName("availableUntilTime")
    val availableUntilTime: String? = null,
    @SerializedName("startTime")
    val startTime: String? = null,
    @SerializedName("notifiedTime")
    val notifiedTime: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("issueDate")
    val issueDate: String? = null,
    @SerializedName("parentRecordId")
    val parentRecordId: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("rssRhId")
    val rssRhId: String? = null,
    @SerializedName("libraryName")
    val libraryName: String? = null,
    @SerializedName("pickupLocation")
    val pickupLocation: String? = null
) {
    /**
     * Custom toString labelled GetHoldResponse; every null field prints as the text null.
     */
    override fun toString(): String =
        "GetHoldResponse(patronId=" + patronId + ", author=" + author + ", available=" + available +
            ", format=" + format + ", holdQueuePosition=" + holdQueuePosition +
            ", physicalFormat=" + physicalFormat + ", recordHunkId=" + recordHunkId + ", title=" + title +
            ", specialFormat=" + specialFormat + ", recordId=" + recordId + ", coverURL=" + coverURL +
            ", availableUntilTime=" + availableUntilTime + ", startTime=" + startTime +
            ", notifiedTime=" + notifiedTime + ", id=" + id + ", issueDate=" + issueDate +
            ", parentRecordId=" + parentRecordId + ", status=" + status + ", rssRhId=" + rssRhId + ")"
}
