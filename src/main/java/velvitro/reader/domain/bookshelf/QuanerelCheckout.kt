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
    /** The account the engine's session is opened and kept for (the bookshelf's refreshBookshelf keys it so). */
    val sessionId: String get() = accountId
    var token: String = ""
    var accessToken: String = ""
    var nubeBookId: String = ""
    var accountId: String = ""
    val licenseId: String get() = license
}
