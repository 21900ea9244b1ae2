/*
 * Gson model of one accepted invitation; every field is nullable and defaults to null, so callers
 * must handle absent values.
 */
package velvitro.reader_kotlin.data.server.invitation

import com.google.gson.annotations.SerializedName

/**
 * createdDate is a Long, so the date arrives as a number rather than as text.
 */
data class InvitationResponse(
    @SerializedName("codClient")
    val codClient: String? = null,

    @SerializedName("createdDate")
    val createdDate: Long? = null,

    @SerializedName("invitationId")
    val invitationId: Int? = null,

    @SerializedName("guestEmail")
    val guestEmail: String? = null,

    @SerializedName("userId")
    val userId: Int? = null,

    @SerializedName("guestId")
    val guestId: Int? = null,
    @SerializedName("daysLeft")
    val daysLeft: Int? = null
)
