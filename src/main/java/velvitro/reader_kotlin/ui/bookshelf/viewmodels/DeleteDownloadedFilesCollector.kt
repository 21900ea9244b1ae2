package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import es.velvitro.digitalbaseltd.R

import app.bookshelf.domain.LoanUi
import app.databinding3.SingleEvent
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.service.DownloadState

class DeleteDownloadedFilesCollector(
    private val loanUi: LoanUi,
    private val model: BookshelfViewModel) : FlowCollector<Boolean> {

    /**
     * Only a true value updates the UI. False changes nothing here, and the progress dialog stays
     * as it is.
     */
    override suspend fun emit(it: Boolean) {
        if (it == true) {
            // readerInfo must be non-null here, or this line throws. A downloaded loan is removed
            // from the list; any other loan stays with its state reset to Idle.
            if (loanUi.readerInfo!!.isDownloaded()) {
                model.adapter.removeLoan(loanUi)
                if(model.adapter.isEmpty()) {
                    model._viewState.value = BookshelfViewModel.ViewState.Content(true)
                }
            } else {
                loanUi.downloadState = DownloadState.Idle
                model.adapter.replaceLoan(loanUi, loanUi)
            }
            model._hideProgressDialog.value = SingleEvent(true)
            // This is recomputed after either branch, so the empty flag always matches the
            // adapter's final contents.
            model._viewState.value = BookshelfViewModel.ViewState.Content(model.adapter.isEmpty())
            model._showToastMessage.value = SingleEvent(R.string.BOOKSHELF_TOAST_FILE_DELETED)
        }
    }
}
