/*
 * Drives the recommendations settings screen through two coroutine pipelines that write shared
 * state. Each public method launches a use-case flow, resets viewState to Idle when collection
 * starts, and hands every emitted boolean to a separate emitter class. That emitter writes this
 * ViewModel's internal fields. Results are exposed read-only, as LiveData for the two booleans and
 * a StateFlow for the screen state.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader.usecases.IsUserBlockedUseCase
import velvitro.reader.usecases.ObserveFlagUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class SettingsRecommendationsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetUserTokenUseCase,
    private val getPatronsShowRecommendation: IsUserBlockedUseCase,
    private val postPatronsShowRecommendations: ObserveFlagUseCase
) : ScopedViewModel(uiDispatcher) {

    /**
     * Internal rather than private so the emitter classes can write it; only
     * requestShowRecommendations results reach it.
     */
    internal val _recommendationsChecked = MutableLiveData<Boolean>()
    val recommendationsChecked: LiveData<Boolean> get() = _recommendationsChecked

    internal val _showRecommendations = MutableLiveData<Boolean>()
    val showRecommendations: LiveData<Boolean> get() = _showRecommendations

    /**
     * Starts Idle; later writes come from onStart and the two emitters.
     */
    internal val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState> get() = _viewState

    /**
     * Runs initScope at construction, before either public method can call launch.
     */
    init {
        initScope()
    }

    /**
     * Each call starts an independent collection, so overlapping calls can interleave their writes
     * to viewState.
     */
    fun notifyShowRecommendations(show: Boolean) = launch {
        postPatronsShowRecommendations
            .observeFlag(show)
            .onStart { _viewState.value = ViewState.Idle }
            .collect(NotifyShowRecommendationsEmitter(this@SettingsRecommendationsViewModel))
    }

    fun requestShowRecommendations() = launch {
        // The user id is read synchronously before the flow is built, then passed to
        // getShowRecommendations.
        getPatronsShowRecommendation
            .getShowRecommendations(getLocalUserId.getUserId())
            .onStart { _viewState.value = ViewState.Idle }
            .collect(RequestShowRecommendationsEmitter(this@SettingsRecommendationsViewModel))
    }

    // Seal classes for retrieving the current status of the
    // view. All status come from viewState. This can be Idle,
    // at start, Content or Loaded
    sealed class ViewState {
        object Idle: ViewState()
        data class Content(val success: Boolean = false,
                           val emptyData: Boolean = false,
                           val errorMessage: String? = null): ViewState()
        object Loaded: ViewState()
    }
}
