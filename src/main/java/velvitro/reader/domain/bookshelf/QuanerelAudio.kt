package velvitro.reader.domain.bookshelf

/**
 * Audio session of a QuaneRel audiobook. duration is the book's length in milliseconds.
 */
data class QuanerelAudio(
    val sessionKey: String,
    val expires: Long,
    val keyAccess: String
) {
    var duration: Long = 0
    var title: String = ""
    var author: String = ""
    var format: String = "AUDIOBOOK"
}
