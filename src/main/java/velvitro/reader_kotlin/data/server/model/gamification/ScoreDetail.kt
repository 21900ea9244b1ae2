package velvitro.reader_kotlin.data.server.model.gamification

import com.google.gson.annotations.SerializedName

/**
 * Points of one month, by section; a section the server leaves out is null.
 */
data class ScoreDetail(
    @SerializedName("checkouts") var checkouts: ScoreSection? = null,
    @SerializedName("ratings") var ratings: ScoreSection? = null,
    @SerializedName("consumed") var consumed: ScoreSection? = null,
    @SerializedName("comments") var comments: ScoreSection? = null
)
