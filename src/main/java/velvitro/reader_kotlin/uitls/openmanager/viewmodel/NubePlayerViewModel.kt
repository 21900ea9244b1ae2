/*
 * Empty view model that only passes the UI dispatcher to its scoped base class.
 */
package velvitro.reader_kotlin.uitls.openmanager.viewmodel

import kotlinx.coroutines.CoroutineDispatcher
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

class NubePlayerViewModel(
    uiDispatcher: CoroutineDispatcher
) : ScopedViewModel(uiDispatcher) {

}
