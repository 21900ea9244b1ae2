/*
 * Holds the challenges main screen's view state as a StateFlow that starts at Idle and becomes
 * Offline at construction when isConnectionAvailable reports no connection. It also keeps the
 * history type last chosen, which defaults to All.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class ChallengesMainViewModel(uiDispatcher: CoroutineDispatcher) : ScopedViewModel(uiDispatcher) {

    var historyTypeViewSelected: HistoryChallengesViewModel.HistoryType = HistoryChallengesViewModel.HistoryType.All

    sealed class ViewState {
        object Idle : ViewState()
        object Offline : ViewState()
        object Loading : ViewState()
    }

    private val _stateView: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Idle)
    val stateView: StateFlow<ViewState>
        get() = _stateView

    init {
        initScope()
        initData()
    }

    private fun initData() {
        if (!isConnectionAvailable()) {
            _stateView.value = ViewState.Offline
        }
    }

    /**
     * Tears down the scope that init opened before the base class does its own cleanup.
     */
    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
