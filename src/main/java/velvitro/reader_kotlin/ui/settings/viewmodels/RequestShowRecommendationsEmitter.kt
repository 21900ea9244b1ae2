/*
 * Collects the boolean results of requestShowRecommendations, storing each in
 * recommendationsChecked and then publishing a Content state whose success mirrors that value with
 * an empty error text.
 */
package velvitro.reader_kotlin.ui.settings.viewmodels

import kotlinx.coroutines.flow.FlowCollector

class RequestShowRecommendationsEmitter(
    private val viewModel: SettingsRecommendationsViewModel
): FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        viewModel._recommendationsChecked.value = value
        viewModel._viewState.value = SettingsRecommendationsViewModel.ViewState.Content(
            success = value,
            emptyData = false,
            errorMessage = ""
        )
    }
}
