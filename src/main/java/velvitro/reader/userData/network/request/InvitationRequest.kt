package velvitro.reader.userData.network.request

import com.google.gson.annotations.SerializedName

/**
 * Body of POST /opac/api/v2/invitations: the e-mail addresses to invite.
 */
data class InvitationRequest(
    @SerializedName("emails") val emails: List<String>
)
