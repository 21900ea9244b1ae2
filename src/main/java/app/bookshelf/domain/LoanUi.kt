/*
 * Holds the display data for one loan: fixed fields from the constructor, a download state that
 * can be reassigned, and renewal and reading details that are set after construction.
 */
package app.bookshelf.domain

import app.download.model.format.IconFormat
import velvitro.reader_kotlin.service.DownloadState

data class LoanUi(
    val id: Int,
    val recordId: String,
    val cover: String,
    val title: String,
    val authorName: String,
    val renewed: Boolean,
    val renewable: Boolean,
    val startDate: Long,
    val endDate: Long,
    val issueDate: String,
    val returnable: Boolean,
    var downloadStateUi: DownloadState = DownloadState.Idle,
    val rssRhId: String
) {

    /**
     * Body properties like these sit outside the data class constructor, so equals, hashCode and
     * copy ignore them.
     */
    var renewalCount: Int = 0
    var overdueDays: Int = 0
    var downloadBytes: Long = 0
    var readerInfo: IconFormat? = null
    var lastReadDate: Long = 0

    // Record id suffixed with the RSS id, or else with the issue date when one is set
    val fullRecordId: String
        get() {
            // For example, recordId R1 with rssRhId 9 gives R1_9, and with no rssRhId but
            // issueDate 7 it gives R1_7.
            return if (rssRhId.isNotEmpty()) {
                "${recordId}_$rssRhId"
            } else if (issueDate.isNotEmpty()) {
                "${recordId}_$issueDate"
            } else {
                recordId
            }
        }

    var reserved: Boolean = false
    var readingProgress: Int = 0
    var pagesRead: Int = 0
    var totalPages: Int = 0
    var percentage: Int = 0
    var lastChapter: String? = null
    var sortOrder = 0
}
