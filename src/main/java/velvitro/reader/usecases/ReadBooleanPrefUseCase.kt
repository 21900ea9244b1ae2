/*
 * readBoolean forwards key and a nullable defaultValue, null included, to getBoolean and returns
 * its non-null Boolean.
 */
package velvitro.reader.usecases

import app.data.repository.SettingsRepository

class ReadBooleanPrefUseCase(
    private val repository: SettingsRepository
) {
    fun readBoolean(key: String, defaultValue: Boolean?): Boolean {
        return repository.getBoolean(key, defaultValue)
    }
}
