package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class SetAutoLoginUseCase(
    private val repository: SettingsRepository
) {
    /**
     * The flag is stored through setScreenPowerOn. Nothing is returned to confirm the write.
     */
    fun setScreenPowerOn(powerOn: Boolean) {
        repository.setScreenPowerOn(powerOn)
    }
}
