/*
 * Immutable metadata for one book, including the list of formats it offers.
 */
package velvitro.reader.domain.bookshelf

data class RecordBook(
    val id: String,
    val coverImageUrl: String,
    val fileSize: String,
    val language: String,
    val isbn: String,
    val formats: List<String>
)
