package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.databinding3.SingleEvent
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord

class RenewLoanErrorHandler(private val model: BookshelfViewModel): suspend (FlowCollector<LoanRecord>, Throwable) -> Unit {

  /**
   * As a catch action this emits nothing, so the renewal flow ends normally after reporting.
   */
  override suspend fun invoke(collector: FlowCollector<LoanRecord>, throwable: Throwable) {
    // message is built but not logged
    "Error renew loan " + throwable
    model._viewState.value = BookshelfViewModel.ViewState.Content(false)
    model._showErrorRenewLoan.value = SingleEvent(throwable)
  }

}
