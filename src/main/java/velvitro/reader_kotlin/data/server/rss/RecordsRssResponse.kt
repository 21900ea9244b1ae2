/*
 * Gson model of one page of feed items; the paging counts are optional, but items is declared
 * non-null.
 */
package velvitro.reader_kotlin.data.server.rss

import com.google.gson.annotations.SerializedName

data class RecordsRssResponse(
    @SerializedName("itemsPerPage") val itemsPerPage: Int?,
    @SerializedName("numPages") val numPages: Int?,
    @SerializedName("itemsTotal") val itemsTotal: Int?,
    @SerializedName("page") val page: Int?,
    @SerializedName("items") val items: List<ItemRssResponse>,
)
