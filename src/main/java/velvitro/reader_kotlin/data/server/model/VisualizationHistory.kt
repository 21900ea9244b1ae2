/*
 * Wraps the reading history items; absent items read as an empty list.
 */
package velvitro.reader_kotlin.data.server.model

import com.google.gson.annotations.SerializedName

data class VisualizationHistory(
    @SerializedName("items") var items: List<VisualizationResponse> = emptyList()
)
