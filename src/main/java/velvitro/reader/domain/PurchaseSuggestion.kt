/*
 * A purchase suggestion and its status; responseDate defaults to 0 when not given.
 */
package velvitro.reader.domain

data class PurchaseSuggestion(
    val id: Int,
    val title: String,
    val author: String,
    val status: PurchaseStatus,
    val createdAt: Long,
    val isbn: String,
    val responseDate: Long = 0
)
