/*
 * Format and size details for a record; recordId, streams and responseSize can be reassigned after
 * construction.
 */
package velvitro.reader.domain.bookshelf

data class RecordBookInfo(
    var recordId: String,
    val format: String,
    val size: Int,
    var streams: List<Stream>,
    val language: String? = "",
    val coverOriginal: String? = "",
    var responseSize: Long = 0L
)
