package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import es.velvitro.digitalbaseltd.R

import app.databinding3.SingleEvent

class DeleteDownloadedFilesProgress(private val model: BookshelfViewModel) {

    /**
     * Shows the deleting-loan progress dialog. The collector or the error handler hides it again.
     */
    operator fun invoke() {
        model._showProgressDialog.value = SingleEvent(R.string.STRING_MENU_SPINNER_DELETING_LOAN_LABEL)
    }
}
