/*
 * Clears the reader session by delegating once to the repository's clearSession.
 */
package velvitro.reader.usecases

import app.data.repository.ReaderRepository

class ClearCacheUseCase(
    private val repository: ReaderRepository
) {
    fun clear() {
        repository.clearSession()
    }
}
