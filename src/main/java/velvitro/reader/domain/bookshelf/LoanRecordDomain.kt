/*
 * The constructor fields identify the loan and its file. The mutable fields below are set after
 * construction, and as body properties they are left out of equals, hashCode, toString and copy.
 */
package velvitro.reader.domain.bookshelf

/**
 * A loan of the bookshelf as stored locally and listed on screen.
 */
data class LoanRecordDomain(
    val recordId: String,
    val fullRecordId: String,
    val author: String,
    val thumbnail: String,
    val downloadUrl: String,
    val lastUpdate: Long,
    val expirationDate: Long,
    val downloaded: Boolean,
    val finished: Boolean,
    val returned: Boolean,
    val format: String,
    val title: String,
    val id: Int,
    val resourceId: String = "",
    val editionId: String = "",
    val publisher: String = ""
) {
    /**
     * Starts at 0, while the nullable fields that follow start as null.
     */
    var readingProgress: Int = 0
    var cover: String = ""
    var license: String? = null
    /**
     * Null here and in the next three fields means the value has not been filled in yet.
     */
    var downloadedBytes: Long? = null
    var pagesRead: Int? = null
    var totalPages: Int? = null
    var percentage: Int? = null
    /**
     * Null means no download state has been assigned yet.
     */
    var downloadState: DownloadState? = null
    var lastChapter: String? = null
}
