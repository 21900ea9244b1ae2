package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class SetPageSizeUseCase(
    private val repository: SettingsRepository
) {
    /**
     * The value is handed to setDownloadLimitSize unchanged, with no bounds check or unit conversion.
     */
    fun setDownloadLimitSize(megabytes: Int) {
        repository.setDownloadLimitSize(megabytes)
    }
}
