package velvitro.reader_kotlin.data.server.books

import com.google.gson.annotations.SerializedName

/**
 * Body of POST /opac/api/v2/records/statistics/generic: a reading or listening time of one title.
 */
data class BookDetailsRequest(
    @SerializedName("bookId") var bookId: String? = null,
    @SerializedName("date") var date: String? = null,
    @SerializedName("format") var format: String? = null,
    @SerializedName("language") var language: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("cover") var cover: String? = null,
    @SerializedName("author") var author: String? = null
)
