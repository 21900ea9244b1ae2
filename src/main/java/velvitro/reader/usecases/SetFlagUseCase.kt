/*
 * setFlag forwards registerTimeFlag to the settings repository's setFlag and returns nothing.
 */
package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class SetFlagUseCase(
    private val repository: SettingsRepository
) {
    fun setFlag(registerTimeFlag: Boolean) {
        repository.setFlag(registerTimeFlag)
    }
}
