package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class SetPageSizeUseCase(
    private val repository: SettingsRepository
) {
    /**
     * The value is handed to setTimeoutSeconds unchanged, with no bounds check or unit conversion.
     */
    fun setPageSize(pageSize: Int) {
        repository.setTimeoutSeconds(pageSize)
    }
}
