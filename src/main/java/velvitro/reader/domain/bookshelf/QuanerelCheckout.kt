package velvitro.reader.domain.bookshelf

/**
 * Checkout of a QuaneRel audiobook: the licence and the content it opens, and the session the
 * player and the bookshelf use for it.
 */
data class QuanerelCheckout(
    val license: String,
    val contentId: String,
    val intervalMinutes: String,
    val id: String
) {
    var checkoutId: String = ""
    var resourceId: String = ""
    var sessionId: String = ""
    var token: String = ""
    var accessToken: String = ""
    var nubeBookId: String = ""
    var accountId: String = ""
    val licenseId: String get() = license
}
