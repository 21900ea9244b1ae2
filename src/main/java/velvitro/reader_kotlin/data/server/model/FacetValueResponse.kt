/*
 * One value of a facet, with its count; a missing count reads as 0.
 */
package velvitro.reader_kotlin.data.server.model

import com.google.gson.annotations.SerializedName

data class FacetValueResponse(
    @SerializedName("id") var id: String = "",
    @SerializedName("count") var count: Int = 0,
    @SerializedName("name") var name: String = ""
)
