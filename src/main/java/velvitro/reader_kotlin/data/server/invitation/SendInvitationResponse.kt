/*
 * Gson model that splits a batch send into accepted and rejected invitations; the JSON key
 * invitationsKo maps to invitationsError.
 */
package velvitro.reader_kotlin.data.server.invitation

import com.google.gson.annotations.SerializedName

data class SendInvitationResponse(
    @SerializedName("invitationsOk")
    val invitationsOk: List<InvitationResponse>? = null,
    @SerializedName("invitationsKo")
    val invitationsError: List<InvitationErrorResponse>? = null
)
