package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader_kotlin.data.toRecordModel

class LoadDataCollector(private val model: BookshelfViewModel) : FlowCollector<List<LoanRecord>> {

    override suspend fun emit(value: List<LoanRecord>) {
        val list = value.map { it.toRecordModel() }
        // The adapter is filled before automatic downloads are checked, and that check runs only
        // when a connection is available.
        model.adapter.replaceItems(list)
        if (model.isConnectionAvailable()) {
            model.checkAutomaticallyDownloadBySettings(list)
        }
        // Emptiness is judged from the raw list. map keeps one item per record, so the count
        // matches the adapter.
        model._viewState.value = BookshelfViewModel.ViewState.Content(value.isEmpty())
    }
}
