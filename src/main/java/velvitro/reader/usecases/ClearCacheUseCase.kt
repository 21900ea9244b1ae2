package velvitro.reader.usecases

import app.data.repository.VelvitroRepository

class ClearCacheUseCase(
    private val repository: VelvitroRepository
) {
    /**
     * Not suspending, so clearSession runs on whatever thread calls clear.
     */
    fun clear() {
        repository.clearSession()
    }
}
