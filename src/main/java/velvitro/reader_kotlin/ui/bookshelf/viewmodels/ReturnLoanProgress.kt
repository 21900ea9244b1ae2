package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.databinding3.SingleEvent
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord

class ReturnLoanProgress(private val model: BookshelfViewModel):suspend (FlowCollector<LoanRecord>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<LoanRecord>) {
    // Shows the return-loan spinner label; nothing is emitted to the collector.
    model._showProgressDialog.value = SingleEvent(R.string.STRING_MENU_SPINNER_RETURN_LOAN_LABEL)
  }
}
