/*
 * Lets the view model's state flow be collected with collect(...) by turning each emission into a
 * call to the activity's renderViewState, run on the collecting coroutine.
 */
package velvitro.reader_kotlin.ui.records.view

import kotlinx.coroutines.flow.FlowCollector

import velvitro.reader_kotlin.ui.records.viewModel.RecordBelbeVanViewModel

// Forwards every emitted view state to the activity
class ViewStateCollector(private val activity: RecordBelbeVanActivity) :
    FlowCollector<RecordBelbeVanViewModel.ViewState> {

    override suspend fun emit(viewState: RecordBelbeVanViewModel.ViewState) {
        activity.renderViewState(viewState)
    }
}
