package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.databinding3.SingleEvent
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord

class ReturnLoanErrorHandler(private val model: BookshelfViewModel): suspend (FlowCollector<LoanRecord>, Throwable) -> Unit {
  override suspend fun invoke(collector: FlowCollector<LoanRecord>, cause:Throwable){
    // The spinner is always hidden first; connectivity then picks a no-connection message or the
    // generic return error.
    model._hideProgressDialog.value = SingleEvent(true)
    if (!model.isConnectionAvailable()) {
      model._showErrorDialog.value = SingleEvent(R.string.STRING_ERROR_LABEL_NO_INTERNET_CONNECTION_FUNCTIONALITY)
    } else {
      model._showErrorDialog.value = SingleEvent(R.string.RETURN_LOAN_ERROR)
    }
  }
}
