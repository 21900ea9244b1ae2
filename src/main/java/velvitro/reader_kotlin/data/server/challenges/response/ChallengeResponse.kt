package velvitro.reader_kotlin.data.server.challenges.response

import com.google.gson.annotations.SerializedName

/**
 * A reading challenge; createdBy is ADMIN for the library's own, else the patron id.
 */
data class ChallengeResponse(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("name") var name: String? = null,
    @SerializedName("state") var state: String? = null,
    @SerializedName("type") var type: String? = null,
    @SerializedName("startDate") var startDate: Long = 0,
    @SerializedName("endDate") var endDate: Long = 0,
    @SerializedName("public") var isPublic: Boolean = false,
    @SerializedName("createdBy") var createdBy: String = "",
    @SerializedName("personal") var personal: Boolean = false,
    @SerializedName("amount") var amount: Int? = null,
    @SerializedName("progress") var progress: Int? = null,
    @SerializedName("timeUnit") var timeUnit: String? = null,
    @SerializedName("target") var target: String? = null,
    @SerializedName("success") var success: Boolean = false
)
