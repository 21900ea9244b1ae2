/*
 * Progress events published on DownloadRecordService's flow, each naming its loan by fullRecordId;
 * Downloading carries a percentage up to 100, and Done carries the checkout id.
 */
package velvitro.reader_kotlin.service

sealed class DownloadState {
    object Idle : DownloadState()
    data class Loading(val fullRecordId: String = "") : DownloadState()
    data class Downloading(val fullRecordId: String = "", val progress: Int = 0) : DownloadState()
    data class Cancelling(val fullRecordId: String = "") : DownloadState()
    data class Cancelled(val fullRecordId: String = "") : DownloadState()
    data class Done(val fullRecordId: String, val checkoutId: Int) : DownloadState()
    /**
     * error holds the server's, engine's or exception's message, empty when there is none.
     */
    data class Error(val fullRecordId: String = "", val typeError: DownloadErrorType, val error: String = "") : DownloadState()
}
