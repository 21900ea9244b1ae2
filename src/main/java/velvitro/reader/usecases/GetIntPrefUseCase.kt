/*
 * Reads an Int for the given key synchronously through the settings repository.
 */
package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class GetIntPrefUseCase(
    private val repository: SettingsRepository
) {
    fun getInt(key: String): Int {
        return repository.getInt(key)
    }
}
