package app.core.mappers.invitation

import velvitro.reader.domain.invitation.Invitation
import velvitro.reader_kotlin.data.server.invitation.InvitationResponse

/**
 * An invitation as the server lists it; its status is worked out later from daysLeft and email.
 */
fun InvitationResponse.toInvitation(): Invitation {
    return Invitation(guestEmail ?: "", daysLeft ?: 0)
}
