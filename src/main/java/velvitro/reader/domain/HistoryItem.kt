package velvitro.reader.domain

/**
 * One past checkout of the loan history; publisher holds its rssRhId, description its special format and
 * isbn its issue date.
 */
data class HistoryItem(
    val recordId: String?,
    val cover: String?,
    val subtitle: String?,
    val author: String?,
    val format: String?,
    val startDate: Long,
    val endDate: Long,
    val id: String,
    val title: String?,
    val publisher: String?,
    val description: String?,
    val isbn: String? = ""
) {
    var loanId: String? = null
    val issueId: String?
        get() = isbn
}
