package velvitro.reader.usecases.login

import app.data.repository.ConfigClientRepository
import kotlinx.coroutines.flow.Flow

class UpdateLoginOTK(
    private val repository: ConfigClientRepository
) {
    /**
     * Logs in again with the stored credentials and saves the new OTK; emits false on failure.
     */
    fun execute(): Flow<Boolean> {
        return repository.updateUserValuesWithLogin()
    }
}
