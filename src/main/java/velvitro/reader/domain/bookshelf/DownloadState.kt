/*
 * The class is sealed, so a when over DownloadState can cover every case. Only Downloading, Paused
 * and Failed carry data.
 */
package velvitro.reader.domain.bookshelf

/**
 * State of a loan's file on this device.
 */
sealed class DownloadState {
    object Idle : DownloadState()
    object NotDownloaded : DownloadState()
    data class Downloading(val progress: Long = 0) : DownloadState()
    object Downloaded : DownloadState()
    data class Paused(val size: Long = 0) : DownloadState()
    /**
     * Failed keeps the shelf state to show and an optional message, which is empty by default.
     */
    data class Failed(val shelfState: ShelfState, val message: String = "") : DownloadState()
    object Waiting : DownloadState()
    object Queued : DownloadState()
    object Cancelled : DownloadState()
    object Completed : DownloadState()
    object Expired : DownloadState()
}
