/*
 * requestAutoAcceptHolds reads the patron's flag for the local user into autoAcceptHolds.
 * notifyAutoAcceptHolds posts a change to the server; on success it stores the returned value in
 * the settings and then publishes it. On failure it restores the opposite of the requested value
 * and raises requestFailed. isHiddenHoldsEnabled asks AvailabilityCheck synchronously, with no
 * coroutine.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.repository.PatronRepository
import app.data.source.AvailabilityCheck
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader.usecases.IsUserFollowedUseCase
import velvitro.reader.usecases.ToggleFlagUseCase
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * Holds the hold settings: auto-accept holds, read from the patron's profile on the server and sent
 * back there when changed (then kept in the settings), and whether the hidden-holds option is shown.
 */
class SettingsHoldsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetUserTokenUseCase,
    private val getPatronsAutoAcceptHolds: IsUserFollowedUseCase,
    private val postPatronsAutoAcceptHolds: PatronRepository,
    private val storeAutoAcceptHolds: ToggleFlagUseCase,
    private val hiddenHolds: AvailabilityCheck
) : ScopedViewModel(uiDispatcher) {

    private val _autoAcceptHolds = MutableLiveData<Boolean>()
    val autoAcceptHolds: LiveData<Boolean> get() = _autoAcceptHolds

    private val _requestFailed = MutableLiveData<Boolean>()
    val requestFailed: LiveData<Boolean> get() = _requestFailed

    init {
        initScope()
    }

    fun isHiddenHoldsEnabled(): Boolean = hiddenHolds.isAvailable()

    fun requestAutoAcceptHolds() = launch {
        // An unknown (null) value from the profile shows as disabled.
        getPatronsAutoAcceptHolds.getAutoAcceptHolds(getLocalUserId.getUserId()).collect { _autoAcceptHolds.value = it ?: false }
    }

    fun notifyAutoAcceptHolds(enabled: Boolean) = launch {
        postPatronsAutoAcceptHolds.postPatronsAutoAcceptHolds(enabled)
            .catch {
                // The state goes back to the opposite of the request, so turning the switch on and
                // failing shows it off again.
                _autoAcceptHolds.value = !enabled
                // This is only ever set to true here and is never reset.
                _requestFailed.value = true
            }
            .collect {
                // collect() suspends until the local store finishes, so the value is saved before
                // the LiveData changes.
                storeAutoAcceptHolds.storeAutoAcceptHolds(it).collect()
                // The LiveData gets the value the server returned, which need not be the one
                // requested.
                _autoAcceptHolds.value = it
            }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
