package velvitro.reader_kotlin.data.server.g.j

import com.google.gson.annotations.SerializedName

/**
 * The last reading position the partner library service keeps for one title.
 */
data class LastReading(
    @SerializedName("recordId") var recordId: String = "",
    @SerializedName("id") var id: String = "",
    @SerializedName("date") var date: Long = 0,
    @SerializedName("position") var position: String = "",
    @SerializedName("chapter") var chapter: String = "",
    @SerializedName("progress") var progress: Double = 0.0
)
