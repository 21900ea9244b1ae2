package velvitro.reader.domain.bookshelf

/**
 * Checkout of a QuaneRel audiobook: the licence and the content it opens.
 */
data class QuanerelCheckout(
    val license: String,
    val contentId: String,
    val intervalMinutes: String,
    val id: String
)
