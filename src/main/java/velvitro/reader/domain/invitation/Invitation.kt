package velvitro.reader.domain.invitation

import velvitro.reader.domain.account.InvitationStatus

/**
 * A guest invitation sent by the patron; the status is worked out from daysLeft and email.
 */
data class Invitation(
    val email: String = "",
    val daysLeft: Int = 0
) {
    var status: InvitationStatus = InvitationStatus.NOT_SENT
}
