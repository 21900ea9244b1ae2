package velvitro.reader.usecases

import app.data.repository.SettingsRepository
import velvitro.reader.domain.config.Configuration2

class GetSettingsUseCase(
    private val repository: SettingsRepository
) {
    /**
     * Returns Configuration2 directly rather than a Flow, so callers get one value per call.
     */
    fun getSettings() : Configuration2 {
        return repository.getSettings()
    }
}
