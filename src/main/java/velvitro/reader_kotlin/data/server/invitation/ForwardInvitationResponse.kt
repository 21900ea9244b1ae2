/*
 * Gson model of a forwarded invitation reply; invitationId is the only mutable field, and the ids
 * default to 0 rather than null.
 */
package velvitro.reader_kotlin.data.server.invitation

import com.google.gson.annotations.SerializedName

data class ForwardInvitationResponse(
    @SerializedName("invitationId")
    var invitationId: Int = 0,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("userId")
    val userId: Int = 0,
    @SerializedName("guestId")
    val guestId: Int = 0
)
