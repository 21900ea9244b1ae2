/*
 * Gson body sent by postAddChallenge to create a challenge. No field is nullable, so every key
 * always appears in the JSON.
 */
package velvitro.reader_kotlin.data.server.challenges.request

import com.google.gson.annotations.SerializedName

data class PostChallengeBodyRequest(
    @SerializedName("name")
    val name: String,

    @SerializedName("type")
    val type: String,

    @SerializedName("amount")
    val amount: Int,

    @SerializedName("timeUnit")
    val timeUnit: String,

    @SerializedName("endDate")
    val endDate: Long

)
