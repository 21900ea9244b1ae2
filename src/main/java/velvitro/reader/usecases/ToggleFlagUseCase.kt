/*
 * storeAutoAcceptHolds forwards the flag to storeSettingsAutoAcceptHolds and returns its
 * Flow<Unit>, whose emissions carry no data.
 */
package velvitro.reader.usecases

import app.data.repository.SettingsRepository
import kotlinx.coroutines.flow.Flow

class ToggleFlagUseCase(
    private val repository: SettingsRepository
) {
    fun storeAutoAcceptHolds(autoAcceptHolds: Boolean): Flow<Unit> {
        return repository.storeSettingsAutoAcceptHolds(autoAcceptHolds)
    }
}
