package velvitro.reader_kotlin.data.server.model.gamification

import com.google.gson.annotations.SerializedName

/**
 * The four ranking tables and the display names of the patrons they list (labels).
 */
data class Ranking(
    @SerializedName("platformAllTime") var platformAllTime: ServerGroupResponse? = null,
    @SerializedName("platformMonth") var platformMonth: ServerGroupResponse? = null,
    @SerializedName("centerAllTime") var centerAllTime: ServerGroupResponse? = null,
    @SerializedName("centerMonth") var centerMonth: ServerGroupResponse? = null,
    @SerializedName("labels") var labels: Map<String, String>? = null
)
