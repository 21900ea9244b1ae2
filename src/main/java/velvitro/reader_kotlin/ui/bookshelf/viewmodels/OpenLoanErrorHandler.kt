package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import es.velvitro.digitalbaseltd.R

import app.bookshelf.domain.LoanUi
import app.databinding3.SingleEvent
import velvitro.reader.domain.bookshelf.LoanState
import velvitro.reader.domain.bookshelf.OpenRecordError

class OpenLoanErrorHandler(private val model: BookshelfViewModel, private val loanUi: LoanUi) {

    operator fun invoke(it: Throwable) {
        // The progress dialog is always hidden first, whatever the error.
        model._hideProgressDialog.value = SingleEvent(true)
        // An OpenRecordError carries the loan state that picks the response. Other throwables fall
        // back on connectivity.
        if (it is OpenRecordError) {
            when (val state = it.state) {
                LoanState.Empty -> {
                    model._showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                // Ready is the only state answered with a toast rather than a dialog.
                LoanState.Ready -> {
                    model._showToastMessage.value = SingleEvent(R.string.BOOKSHELF_ERROR_DOWNLOAD_IN_PROGRESS)
                }
                LoanState.Expired -> {
                    model._showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                LoanState.Loading -> {
                    model._showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                is LoanState.NotStreams -> {
                    // NotStreams and StreamIsBlank still open the record, passing their own
                    // loanRecord with the flag set to true.
                    model._viewState.value = BookshelfViewModel.ViewState.ActionOpenRecord(SingleEvent(state.loanRecord), true)
                }
                LoanState.Returned -> {
                    model._showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                is LoanState.StreamIsBlank -> {
                    model._viewState.value = BookshelfViewModel.ViewState.ActionOpenRecord(SingleEvent(state.loanRecord), true)
                }
                LoanState.Failed -> {
                    model._showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
                }
                LoanState.Cancelled -> {
                    // Cancelled shows the no-internet message even though connectivity is not
                    // checked here.
                    model._showErrorDialog.value = SingleEvent(R.string.ERROR_NO_INTERNET_NO_STREAMING)
                }
                LoanState.Unknown -> {
                    // Unknown raises the mobile-data streaming question for this loanUi.
                    model._showQuestionDataMobileStreaming.value = SingleEvent(loanUi)
                }
            }
        } else {
            // Without a connection, the no-internet message replaces the generic open error.
            if (model.isConnectionAvailable()) {
                model._showErrorDialog.value = SingleEvent(R.string.STRING_INTENT_ERROR_OPEN_RESOURCE)
            } else {
                model._showErrorDialog.value = SingleEvent(R.string.ERROR_NO_INTERNET_NO_STREAMING)
            }
        }
    }
}
