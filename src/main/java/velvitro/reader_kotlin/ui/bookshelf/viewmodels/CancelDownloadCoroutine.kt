package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import app.bookshelf.domain.LoanUi

class CancelDownloadCoroutine(private val model: BookshelfViewModel, private val loanUi: LoanUi) {

    /**
     * Cancelling is keyed by loanId, not by fullRecordId.
     */
    suspend operator fun invoke() {
        model.cancelDownload.deleteItem(loanUi.loanId)
    }
}
