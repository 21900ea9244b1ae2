package velvitro.reader_kotlin.data.server.challenges.response

import com.google.gson.annotations.SerializedName

/**
 * One page of challenges.
 */
data class ChallengesResponse(
    @SerializedName("items") var items: List<ChallengeResponse>? = null
)
