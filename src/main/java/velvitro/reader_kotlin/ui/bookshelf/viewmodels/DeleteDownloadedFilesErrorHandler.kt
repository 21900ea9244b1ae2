package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import es.velvitro.digitalbaseltd.R

import app.databinding3.SingleEvent

class DeleteDownloadedFilesErrorHandler(private val model: BookshelfViewModel) {

    /**
     * The throwable is not inspected. Any failure hides the progress dialog and shows one generic
     * error.
     */
    operator fun invoke(throwable: Throwable) {
        model._hideProgressDialog.value = SingleEvent(true)
        model._showErrorDialog.value = SingleEvent(R.string.REUSABLE_KEY_GENERIC_ERROR)
    }
}
