package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class SetAutoLoginUseCase(
    private val repository: SettingsRepository
) {
    /**
     * The flag is stored through setDisplayFlag. Nothing is returned to confirm the write.
     */
    fun setAutoLogin(isFirstTimeAutoLogin: Boolean) {
        repository.setDisplayFlag(isFirstTimeAutoLogin)
    }
}
