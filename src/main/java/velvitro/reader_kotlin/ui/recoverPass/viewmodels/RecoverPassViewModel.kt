package velvitro.reader_kotlin.ui.recoverPass.viewmodels

import app.core.usecases.recoverpass.RecoverPassService
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * The password recovery screen's view model: asks the library to send the reset to the given user
 * or e-mail. Its view state is also used by the external link screen as its own.
 */
class RecoverPassViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val recoverPassService: RecoverPassService
) : ScopedViewModel(uiDispatcher) {

    private val _viewState = MutableStateFlow<RecoverPassState>(RecoverPassState.Initial)
    val viewState: StateFlow<RecoverPassState> get() = _viewState

    init {
        initScope()
    }

    fun recoverPass(identifier: String) = launch {
        recoverPassService.sendRecoverPass(identifier)
            .catch { _viewState.value = RecoverPassState.Failure(it.localizedMessage) }
            .collect { _viewState.value = RecoverPassState.Sent }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    sealed class RecoverPassState {
        object Initial : RecoverPassState()
        object Sent : RecoverPassState()
        data class Failure(val error: String?) : RecoverPassState()
    }
}
