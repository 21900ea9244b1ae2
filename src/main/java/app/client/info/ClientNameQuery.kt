/*
 * Reads the repository's stored token and turns a null token into an empty string.
 */
package app.client.info

import app.data.repository.ReaderRepository

/**
 * Returns the stored token.
 */
class ClientNameQuery(private val repository: ReaderRepository) {

    fun fetchName(): String = repository.getToken().orEmpty()
}
