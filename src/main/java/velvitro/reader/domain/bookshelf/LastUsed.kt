/*
 * Records when and where a loan was last opened, and its reading progress.
 */
package velvitro.reader.domain.bookshelf

data class LastUsed(
    val recordId: String,
    val id: String,
    val dateLastUsed: Long,
    val position: String,
    val chapter: String,
    val progress: Double
)
