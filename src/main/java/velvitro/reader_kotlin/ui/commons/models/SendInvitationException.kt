package velvitro.reader_kotlin.ui.commons.models

import velvitro.reader.domain.invitation.Invitation
import velvitro.reader_kotlin.data.server.invitation.InvitationErrorResponse

/**
 * Thrown when the server accepted only some of the invitations sent: carries the accepted ones and
 * the refused ones with their causes.
 */
class SendInvitationException : Exception() {

    private var invitationsKo: List<InvitationErrorResponse> = emptyList()
    private var invitationsOk: List<Invitation> = emptyList()

    fun setInvitationsKo(invitations: List<InvitationErrorResponse>) {
        invitationsKo = invitations
    }

    fun setInvitationsOk(invitations: List<Invitation>) {
        invitationsOk = invitations
    }
}
