package velvitro.reader.domain.bookshelf

/**
 * Progress of one file transfer of the download service: Downloading carries the content length.
 */
sealed class DownloadStatus {
    data class Downloading(val contentLength: Long) : DownloadStatus()
    object Loading : DownloadStatus()
    object Error : DownloadStatus()
    object Done : DownloadStatus()
    object Cancelled : DownloadStatus()
}
