package app.client.info

import app.data.repository.ConfigClientRepository
import kotlinx.coroutines.flow.Flow

/**
 * Updates the library of the given client.
 */
class ClientRegisteredQuery(private val repository: ConfigClientRepository) {

    /**
     * Updates the library of clientID; the Boolean is the repository's update result.
     */
    fun isClientRegistered(clientID: String): Flow<Boolean> =
        repository.updateClientLibrary(clientID)
}
