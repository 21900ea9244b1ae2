package velvitro.reader_kotlin.data.server.g.j

import com.google.gson.annotations.SerializedName

/**
 * A highlight, note or bookmark as the annotations service keeps it.
 */
data class Annotation2(
    @SerializedName("id") var annotationId: String = "",
    @SerializedName("userId") var userId: String = "",
    @SerializedName("libraryId") var libraryId: String = "",
    @SerializedName("resourceId") var bookId: String = "",
    @SerializedName("bookmark") var isBookmark: Boolean = false,
    @SerializedName("date") var date: Long = 0,
    @SerializedName("text") var text: String? = null,
    @SerializedName("note") var note: String? = null,
    @SerializedName("color") var color: String? = null,
    @SerializedName("startCfi") var startCfi: String? = null,
    @SerializedName("endCfi") var endCfi: String? = null,
    @SerializedName("progress") var progress: Double = 0.0,
    @SerializedName("page") var page: Long = 0
)
