package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.domain.LoanUi
import app.databinding3.SingleEvent
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader_kotlin.data.RecordMappers

class RenewLoanCollector(private val model: BookshelfViewModel, private val loanUi: LoanUi): FlowCollector<LoanRecord> {
  override suspend fun emit(record: LoanRecord) {
    // message is built but not logged
    "Loan renewed " + record
    // The renewed record replaces the old loan in place, then the list is shown and a success
    // toast fires.
    model.adapter.replaceLoan(loanUi, RecordMappers.toRecordModel(record))
    model._viewState.value = BookshelfViewModel.ViewState.Content(false)
    model._showToastMessage.value = SingleEvent(R.string.RENEWAL_SUCCESSFUL)
  }
}
