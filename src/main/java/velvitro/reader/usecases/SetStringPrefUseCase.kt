/*
 * setString hands value to setValue alone, with no key argument passed.
 */
package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class SetStringPrefUseCase(
    private val repository: SettingsRepository
) {
    fun setString(value: String) {
        repository.setValue(value)
    }
}
