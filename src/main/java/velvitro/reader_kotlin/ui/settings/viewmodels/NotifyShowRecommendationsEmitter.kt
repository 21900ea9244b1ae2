/*
 * Collects the boolean results of notifyShowRecommendations, marking the view Loaded and then
 * publishing the value to showRecommendations.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class NotifyShowRecommendationsEmitter(
    private val viewModel: SettingsRecommendationsViewModel
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._viewState.value = SettingsRecommendationsViewModel.ViewState.Loaded
        viewModel._showRecommendations.value = value
    }
}
