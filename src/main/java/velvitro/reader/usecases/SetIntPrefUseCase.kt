package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class SetIntPrefUseCase(
    private val repository: SettingsRepository
) {
    /**
     * Stores value under the caller's key through putInt. No range check is applied
     * here.
     */
    fun setInt(key: String, value: Int) {
        repository.putInt(key, value)
    }
}
