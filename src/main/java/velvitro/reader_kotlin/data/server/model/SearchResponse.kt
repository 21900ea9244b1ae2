package velvitro.reader_kotlin.data.server.model

import com.google.gson.annotations.SerializedName

/**
 * One page of a catalogue search, with the facets of the whole result.
 */
data class SearchResponse(
    @SerializedName("total") var total: Int = 0,
    @SerializedName("records") var records: List<ReadingRecordResponse>? = null,
    @SerializedName("facets") var facets: List<FacetResponse>? = null,
    @SerializedName("pages") var pages: Int = 0
)
