package velvitro.reader.domain

/**
 * A purchase suggestion as the server gives it.
 */
data class Suggestion(
    val id: Int,
    val publisher: String,
    val title: String,
    val author: String,
    val createdAt: Long,
    val isbn: String,
    val status: PurchaseStatus
)
