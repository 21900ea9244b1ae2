package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.domain.LoanUi
import app.databinding3.SingleEvent
import velvitro.reader_kotlin.service.DownloadState

class OpenLoanProgress(private val loanUi: LoanUi, private val model: BookshelfViewModel) {

    operator fun invoke() {
        // No dialog is shown while this loan is downloading. Any other state shows the progress
        // dialog with 0 as its argument.
        if (loanUi.downloadState is DownloadState.Downloading) {
            // DO NOTHING!
        } else {
            model._showProgressDialog.value = SingleEvent(0)
        }
    }
}
