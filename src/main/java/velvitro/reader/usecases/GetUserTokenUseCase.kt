package velvitro.reader.usecases

import app.data.repository.VelvitroRepository

class GetUserTokenUseCase(
    private val repository: VelvitroRepository
) {
    /**
     * The nullable result from getUserId2 is returned as is, so callers must handle null.
     */
    fun getToken(): String? {
        return repository.getUserId2()
    }
}
