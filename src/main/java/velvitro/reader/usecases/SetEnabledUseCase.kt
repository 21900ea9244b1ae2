package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class SetEnabledUseCase(
    private val repository: SettingsRepository
) {
    /**
     * Forwards the flag to setDownloadOnlyWifi. No status comes back to the caller.
     */
    fun setEnabled(enabled: Boolean) {
        repository.setDownloadOnlyWifi(enabled)
    }
}
