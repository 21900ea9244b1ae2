/*
 * Serves account and invitation data from a remote API and local settings. Invitation lists are
 * fetched in cold flows on Dispatchers.IO, so nothing is requested until a collector starts. Each
 * list gets a recomputed status in place before it is emitted, while the other methods read local
 * state synchronously.
 */
package app.data.repository

import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import velvitro.reader.domain.invitation.Invitation
import velvitro.reader.domain.account.InvitationStatus

class UserAccountRepository(
    private val localFileDataSource: LocalFileDataSource,
    private val remoteDataSource: LibraryApi,
) {

    fun forwardInvitations(userId: Int) = flow {
        emit(remoteDataSource.forwardInvitation(userId))
    }.flowOn(Dispatchers.IO)

    fun getInvitations() = flow<List<Invitation>> {
        val invitationlist: List<Invitation> = remoteDataSource.getInvitations()

        // Runs before emit so collectors see statuses derived from daysLeft and email rather than
        // whatever the API returned.
        updateInvitationStatus(invitationlist)

        emit(invitationlist)
    }.flowOn(Dispatchers.IO)

    fun getAccountStatus() = localFileDataSource.getAccountStatus()

    private fun hasSession(): Boolean {
        return localFileDataSource.isSessionActive() || localFileDataSource.getToken().isNotEmpty()
    }

    // Active while days remain; otherwise not sent without an e-mail, else expired
    private fun updateInvitationStatus(invitationlist: List<Invitation>) {
        // Example: daysLeft 3 gives ACTIVE whatever the email, while daysLeft 0 or -2 falls
        // through to the email check.
        invitationlist.forEach { invitation ->
            val newStatus : InvitationStatus = if (invitation.daysLeft > 0) {
                InvitationStatus.ACTIVE
            } else if (invitation.email.isEmpty()) {
                InvitationStatus.NOT_SENT
            } else {
                InvitationStatus.EXPIRED
            }

            invitation.status = newStatus
        }
    }

    fun getClientLibraries() = localFileDataSource.getLibraries()

    fun hasCachedData() = localFileDataSource.isPinSet()

    fun isRegisteredUser() = localFileDataSource.hasOfflineData() && hasSession()

    /**
     * Returns false only when the session is active, its id contains OAUTH2 and isOAuthLogin is
     * false; an inactive session counts as valid.
     */
    fun isSessionValid(): Boolean {
        if (localFileDataSource.isSessionActive()) {
            if (localFileDataSource.getSessionId().contains("OAUTH2")) {
                return localFileDataSource.isOAuthLogin()
            }
        }
        return true
    }

    fun sendInvitations(emails: List<String>) = flow<List<Invitation>> {
        // Looks up invitations by the given emails, then applies the same status pass as
        // getInvitations.
        val invitationlist: List<Invitation> = remoteDataSource.getInvitationsByIds(emails)

        updateInvitationStatus(invitationlist)

        emit(invitationlist)
    }.flowOn(Dispatchers.IO)
}
