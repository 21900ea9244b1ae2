package velvitro.reader_kotlin.data.server.model

import com.google.gson.annotations.SerializedName

/**
 * A purchase suggestion; status is REFUSED, BOUGHT or WAITING.
 */
data class SuggestionResponse(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("publisher") var publisher: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("author") var author: String? = null,
    @SerializedName("createdAt") var createdAt: Long = 0,
    @SerializedName("isbn") var isbn: String = "",
    @SerializedName("status") var status: String? = null
)
