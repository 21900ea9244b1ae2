/*
 * A search facet with its name, display label and values; values stays null when absent.
 */
package velvitro.reader_kotlin.data.server.model

import com.google.gson.annotations.SerializedName

data class FacetResponse(
    @SerializedName("name") var name: String = "",
    @SerializedName("label") var label: String = "",
    @SerializedName("values") var values: List<FacetValueResponse>? = null
)
