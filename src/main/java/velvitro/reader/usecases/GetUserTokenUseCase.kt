/*
 * Returns the repository's user id synchronously as a non-null String.
 */
package velvitro.reader.usecases

import app.data.repository.ReaderRepository

class GetUserTokenUseCase(
    private val repository: ReaderRepository
) {
    fun getUserId(): String {
        return repository.getUserId()
    }
}
