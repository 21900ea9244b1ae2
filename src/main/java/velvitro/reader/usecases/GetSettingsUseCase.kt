package velvitro.reader.usecases

import app.data.repository.SettingsRepository
import velvitro.reader.domain.config.Configuration

class GetSettingsUseCase(
    private val repository: SettingsRepository
) {
    /**
     * Returns Configuration directly rather than a Flow, so callers get one value per call.
     */
    fun getSettings() : Configuration? {
        return repository.getSettings()
    }
}
