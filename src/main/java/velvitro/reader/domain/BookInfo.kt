package velvitro.reader.domain

/**
 * A loan as the server answers a checkout, a checkout of an issue or a return.
 */
data class BookInfo(
    val id: String,
    val recordId: String,
    val format: String,
    val startDate: Long,
    val endDate: Long,
    val downloaded: Boolean,
    val returned: Boolean,
    val loanType: String?,
    val title: String,
    val renewable: Boolean,
    val resourceId: String,
    val url: String,
    val author: String,
    val cover: String,
    val status: String,
    val libraryId: String
)
