/*
 * Exposes the sign-up screen's state as a read-only StateFlow that starts at Initial and is backed
 * by a private mutable flow.
 */
package velvitro.reader_kotlin.ui.singup.viewmodels

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class SignUpViewModel(
    uiDispatcher: CoroutineDispatcher
) :
    ScopedViewModel(uiDispatcher) {

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Initial)
    /**
     * Observers get the read-only type, so only this class can assign a new state.
     */
    val viewState: StateFlow<ViewState> = _viewState

    sealed class ViewState {
        object Initial : ViewState()
    }

}
