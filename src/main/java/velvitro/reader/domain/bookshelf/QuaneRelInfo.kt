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
