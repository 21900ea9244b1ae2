package velvitro.reader_kotlin.data.server.model

import com.google.gson.annotations.SerializedName

/**
 * One title the patron opened (reading history).
 */
data class VisualizationResponse(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("author") var author: String? = null,
    @SerializedName("cover") var cover: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("date") var date: Long? = null,
    @SerializedName("format") var format: String? = null
)
