package velvitro.reader.domain.bookshelf

/**
 * otkCheckoutId is the only var here, so it can change after construction.
 */
data class QuaneRelInfo(
    var otkCheckoutId: Int,
    val data: String,
    val nubePlayerUrl: String,
    val chapters: List<QuaneRelInfoChapters>,
    val audioBook: QuanerelAudio,
    val checkout: QuanerelCheckout
) {

    /** The loan (OTK checkout) id. */
    val id: Int get() = otkCheckoutId

    /** The account, content and licence the engine opens, as the checkout holds them. */
    val content: QuanerelCheckout get() = checkout

    /** Title, author and format of the audiobook. */
    val metadata: QuanerelAudio get() = audioBook
    val media: QuanerelAudio get() = audioBook

    /** The id the audiobook's bookmarks and progress are kept under. */
    val audioId: String get() = checkout.nubeBookId
    val bookId: String get() = checkout.contentId

    // The key is the path segment between "get/" and "/key" of the player URL.
    fun parseNubeKey(): String {

        val start = nubePlayerUrl.indexOf("get/") + "get/".length
        val end = nubePlayerUrl.indexOf("/key")

        // Returns "" when "/key" is missing (end is -1) or sits before the segment;
        // "x/get/abc/key" gives "abc".
        return if (start in 0..<end) {
            nubePlayerUrl.substring(start, end)
        } else {
            ""
        }

    }
}
