package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.domain.LoanUi
import app.databinding3.SingleEvent
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord

class ReturnLoanCollector(private val model:BookshelfViewModel, private val loanUi:LoanUi): FlowCollector<LoanRecord> {
  override suspend fun emit(record:LoanRecord){
    // Removal happens before the emptiness check, so returning the last loan switches the view to
    // Content(true).
    model.adapter.removeLoan(loanUi)
    model._hideProgressDialog.value = SingleEvent(true)
    model._showToastMessage.value = SingleEvent(R.string.BOOKSHELF_TOAST_TITLE_RETURNED)
    model.getIsbnByRecordId(record.recordId)
    if (model.adapter.isEmpty()) {
      model._viewState.value = BookshelfViewModel.ViewState.Content(true)
    }
  }
}
