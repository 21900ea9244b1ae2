package velvitro.reader_kotlin.data.server.model.contributors

import com.google.gson.annotations.SerializedName

/**
 * The patron picture answer: the display name and role of the user.
 */
data class ContributorResponse(
    @SerializedName("name") var name: String? = null,
    @SerializedName("role") var role: String? = null
)
