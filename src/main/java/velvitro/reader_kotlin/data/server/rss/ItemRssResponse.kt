/*
 * Gson model of one feed item; title, resourceType and rhId are declared non-null, while the other
 * text fields may be null.
 */
package velvitro.reader_kotlin.data.server.rss

import com.google.gson.annotations.SerializedName

data class ItemRssResponse(
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String?,
    @SerializedName("date") val date: String?,
    @SerializedName("length") val length: String?,
    @SerializedName("cover") val cover: String?,
    @SerializedName("resourceType") val resourceType: String,
    @SerializedName("rhId") val rhId: String,
)
