/*
 * Holds one entry of the history list as Gson reads it from JSON, with each property bound to its
 * key by @SerializedName.
 */
package velvitro.reader_kotlin.data.server.history.response

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so an entry that lacks any key still
 * deserializes and callers must null-check each field; the Long? types let startTime and endTime
 * tell an absent time apart from 0.
 */
data class HistoryListResponse(
    @SerializedName("recordId")
    val recordId: String? = null,
    @SerializedName("cover")
    val cover: String? = null,
    @SerializedName("patronId")
    val patronId: String? = null,
    @SerializedName("author")
    val author: String? = null,
    @SerializedName("format")
    val format: String? = null,
    @SerializedName("startTime")
    val startTime: Long? = null,
    @SerializedName("endTime")
    val endTime: Long? = null,
    @SerializedName("checkoutId")
    val checkoutId: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("issueDate")
    val issueDate: String? = null,
    @SerializedName("specialFormat")
    val specialFormat: String? = null,
    @SerializedName("rssRhId")
    val rssRhId: String? = null
) {
    /**
     * Custom toString labelled GetHistoryListResponse; string concatenation turns nulls into the
     * text null, so an empty entry prints recordId=null, cover=null and so on.
     */
    override fun toString(): String =
        "GetHistoryListResponse(recordId=" + recordId + ", cover=" + cover + ", patronId=" + patronId +
            ", author=" + author + ", format=" + format + ", startTime=" + startTime +
            ", endTime=" + endTime + ", checkoutId=" + checkoutId + ", title=" + title +
            ", issueDate=" + issueDate + ", specialFormat=" + specialFormat + ", rssRhId=" + rssRhId + ")"
}
