package velvitro.reader.usecases

import app.data.repository.PatronRepository
import kotlinx.coroutines.flow.Flow

/**
 * Sends the patron's new password (with the current one and the session) to the server.
 */
class SyncManager(
    private val repository: PatronRepository
) {
    fun postNewPassword(newPassword: String, currentPassword: String, userID: String, sessionId: String): Flow<Boolean> {
        return repository.postPatronsNewPassword(newPassword, currentPassword, userID, sessionId)
    }
}
