/*
 * Tracks a password change as a StateFlow of ViewState, starting at Idle. savePassword posts the
 * new password through SyncManager and sets Success as soon as that flow starts, RequestFailure if
 * it throws, and TermsAccepted for each value it emits, after sending the terms flag. The
 * coroutine scope is made in init and ended in onCleared.
 */
package velvitro.reader_kotlin.ui.changePass.viewmodels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader.usecases.ObserveUserFlagUseCase
import velvitro.reader.usecases.SyncManager
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class ChangePassViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val userID: GetUserTokenUseCase,
    private val postPatronsNewPassword: SyncManager,
    private val postPatronsTermsAccepted: ObserveUserFlagUseCase,
) : ScopedViewModel(uiDispatcher) {

    sealed class ViewState {
        object Idle : ViewState()
        object Success : ViewState()
        data class RequestFailure(val error: String?) : ViewState()
        object TermsAccepted : ViewState()
    }

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)

    init {
        initScope()
    }

    val viewState: StateFlow<ViewState>
        get() = _viewState

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    /**
     * Posts that the user has accepted the terms.
     */
    fun postTermsAccepted() {
        launch {
            // The flow is collected only so that its work runs, and its values are ignored.
            postPatronsTermsAccepted.observeUserFlag(true, userID.getUserId())
                .collect {
                    //Do nothing..
                }
        }
    }

    /**
     * Sends the new password together with the current one and the session id.
     */
    fun savePassword(newPass: String, currentPass: String, sessionId: String): Job = launch {
        postPatronsNewPassword.postNewPassword(newPass, currentPass, userID.getUserId(),sessionId)
            .onStart {
                _viewState.value = ViewState.Success
            }
            .catch {
                // If isConnectionAvailable returns false, RequestFailure gets an empty message
                // instead of the exception's text.
                if (isConnectionAvailable())
                    _viewState.value = ViewState.RequestFailure(it.localizedMessage)
                else
                    _viewState.value = ViewState.RequestFailure("")
            }
            .collect {
                // This starts its own coroutine, so TermsAccepted is set without waiting for the
                // terms post to finish.
                postTermsAccepted()
                _viewState.value = ViewState.TermsAccepted
            }
    }
}
