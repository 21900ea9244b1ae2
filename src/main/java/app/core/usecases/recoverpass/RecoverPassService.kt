package app.core.usecases.recoverpass

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow

/**
 * Asks the library to send the password-recovery message for a user name or e-mail.
 */
class RecoverPassService(private val repository: ReaderRepository) {

    fun sendRecoverPass(identifier: String): Flow<Boolean> = repository.sendRecoverPass(identifier)
}
