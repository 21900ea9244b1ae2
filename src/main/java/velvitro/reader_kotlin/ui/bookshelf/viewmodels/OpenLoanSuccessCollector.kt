package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.databinding3.SingleEvent
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord

class OpenLoanSuccessCollector(private val model: BookshelfViewModel) : FlowCollector<LoanRecord> {
  override suspend fun emit(record: LoanRecord) {
    // message is built but not logged
    "Record listo para abrir " + record.downloadState?.pathFile
    // Progress is hidden before the open state is pushed, then the record moves to the adapter's
    // front.
    model._hideProgressDialog.value = SingleEvent(true)
    model._viewState.value = BookshelfViewModel.ViewState.OpenRecord(SingleEvent(record))
    model.adapter.moveToFront(record.storageKey)
  }
}
