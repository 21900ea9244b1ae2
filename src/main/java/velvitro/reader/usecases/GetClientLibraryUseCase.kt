/*
 * Returns the settings repository's ClientLibrary flow directly, adding no mapping, caching or
 * error handling.
 */
package velvitro.reader.usecases

import app.data.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.ClientLibrary

class GetClientLibraryUseCase(
    private val repository: SettingsRepository
) {
    fun getClientLibrary(): Flow<ClientLibrary> {
        return repository.getClientLibrary()
    }
}
