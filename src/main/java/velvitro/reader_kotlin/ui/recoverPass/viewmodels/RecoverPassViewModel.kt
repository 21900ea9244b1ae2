package velvitro.reader_kotlin.ui.recoverPass.viewmodels

/**
 * The password recovery screen's view model; so far only its view state, which the external link
 * screen uses as its own.
 */
class RecoverPassViewModel {

    sealed class RecoverPassState {
        object Initial : RecoverPassState()
    }
}
