package velvitro.reader_kotlin.data.server.g.j

import com.google.gson.annotations.SerializedName

/**
 * The web player's last position in a title.
 */
data class ListeningPosition(
    @SerializedName("mediaId") var recordId: String = "",
    @SerializedName("id") var id: String = "",
    @SerializedName("date") var date: Long? = null,
    @SerializedName("position") var position: String? = null,
    @SerializedName("chapter") var chapter: String? = null,
    @SerializedName("progress") var progress: Double? = null
)
