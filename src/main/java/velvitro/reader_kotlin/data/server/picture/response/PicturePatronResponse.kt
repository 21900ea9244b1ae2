/*
 * Gson model for the reply to a picture upload, describing the patron. Every field is nullable.
 */
package velvitro.reader_kotlin.data.server.picture.response

import com.google.gson.annotations.SerializedName

data class PicturePatronResponse(
    @SerializedName("id") var id: String? = null,
    @SerializedName("session") val session: String? = null,
    @SerializedName("email") val email: String? = null,
    @SerializedName("profilePictureUrl") val profilePicture: String? = null,
    @SerializedName("name") val name: String? = null,
    @SerializedName("customer") val customer: String? = null,
    @SerializedName("externalId") val externalId: String? = null
)
