/*
 * observeEnabled hands the flag to storeSettingsMode and returns the Boolean flow that call
 * yields.
 */
package velvitro.reader.usecases

import app.data.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow

class ObserveEnabledUseCase(
    private val repository: SettingsRepository
) {
    fun observeEnabled(enabled: Boolean): Flow<Boolean> {
        return repository.storeSettingsMode(enabled)
    }
}
