package velvitro.reader_kotlin.ui.bookshelf.viewmodels

import es.velvitro.digitalbaseltd.R

import app.databinding3.SingleEvent
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader_kotlin.service.DownloadErrorType
import velvitro.reader_kotlin.service.DownloadState

class DownloadStateCollector(private val model: BookshelfViewModel) : FlowCollector<DownloadState> {

    /**
     * Maps each download state onto the adapter row that has the same fullRecordId.
     */
    override suspend fun emit(value: DownloadState) {
        when (value) {
            // Idle and Cancelling leave the adapter unchanged.
            DownloadState.Idle -> {
                // DO NOTHING
            }
            is DownloadState.Loading -> {
                "Download State record (${value.fullRecordId}: Waiting"
                model.adapter.updateLoanState(value.fullRecordId, value)
            }
            is DownloadState.Downloading -> {
                "Download State record (${value.fullRecordId}: Downloading->progress ${value.progress}%"
                // Downloading passes only the progress percent. The other states store the whole
                // state object.
                model.adapter.updateProgress(value.fullRecordId, value.progress)
            }
            is DownloadState.Done -> {
                "Download State record (${value.fullRecordId}: Done"
                model.adapter.updateLoanState(value.fullRecordId, value)
            }
            is DownloadState.Error -> {
                "Download State record (${value.fullRecordId}: Error ${value.error}"
                model.adapter.updateLoanState(value.fullRecordId, value)
                // The row is updated first. Then ConnectionError gets a dialog, and every other
                // error type gets only a toast.
                if (value.typeError == DownloadErrorType.ConnectionError) {
                    model._showErrorDialog.value =
                        SingleEvent(R.string.BOOKSHELF_NOT_ENOUGH_SPACE)
                } else {
                    model._showToastMessage.value =
                        SingleEvent(R.string.BOOKSHELF_FAILED_DOWNLOAD)
                }
            }
            is DownloadState.Cancelled -> {
                "Cancelled ${value.fullRecordId}"
                model.adapter.updateLoanState(value.fullRecordId, value)
            }
            is DownloadState.Cancelling -> {
                "Cancelling ${value.fullRecordId}"
            }
        }

    }
}
