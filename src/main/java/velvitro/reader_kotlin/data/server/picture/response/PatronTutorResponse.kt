/*
 * Gson model for a patron's tutor record. Every field is nullable and defaults to null, so a
 * missing JSON key stays null.
 */
package velvitro.reader_kotlin.data.server.picture.response

import com.google.gson.annotations.SerializedName

data class PatronTutorResponse(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("hostId") val hostId: Int? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("tutorMail") var tutorMail: String? = null
)
