package velvitro.reader.usecases

import app.data.repository.ReaderRepository

class GetUserTokenUseCase(
    private val repository: ReaderRepository
) {
    /**
     * The nullable result from getUserId2 is returned as is, so callers must handle null.
     */
    fun getToken(): String? {
        return repository.getUserId2()
    }
}
