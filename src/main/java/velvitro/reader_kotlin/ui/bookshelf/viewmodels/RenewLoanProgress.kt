package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.domain.LoanUi
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord

/**
 * Shaped as an onStart action; it never emits to the collector it receives.
 */
class RenewLoanProgress(private val loanUi: LoanUi, private val model: BookshelfViewModel): suspend (FlowCollector<LoanRecord>) -> Unit {
  override suspend fun invoke(collector: FlowCollector<LoanRecord>) {
    // message is built but not logged
    "Start renew loan " + loanUi.title
    // the progress dialog value is only read, not set
    model._showProgressDialog.value
  }
}
