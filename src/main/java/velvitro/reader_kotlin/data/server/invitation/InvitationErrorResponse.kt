/*
 * Gson model of one rejected invitation, holding the reason and the guest email, both nullable.
 */
package velvitro.reader_kotlin.data.server.invitation

import com.google.gson.annotations.SerializedName

data class InvitationErrorResponse(
    @SerializedName("cause")
    val cause: String? = null,

    @SerializedName("guestEmail")
    val guestEmail: String? = null
)
