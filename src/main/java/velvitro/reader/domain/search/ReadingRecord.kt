/*
 * Every field except id is nullable, so callers must handle any missing detail. Because favorite
 * lives in the class body, it is outside equals, hashCode, toString and copy. A copy starts with
 * favorite false, and two records that differ only in favorite compare equal.
 */
package velvitro.reader.domain.search

/**
 * A catalog record as search and catalog pages give it. favorite is set locally, not by the
 * server.
 */
data class ReadingRecord(
    val id: String,
    val available: Boolean?,
    val title: String?,
    val subtitle: String?,
    val author: String?,
    val cover: String?,
    val publisher: String?,
    val description: String?,
    val isbn: String?,
    val language: String?,
    val publicationDate: String?,
    val format: String?,
    val resourceType: String?,
    val specialFormat: String?,
    val subject: String?,
    val physicalDescription: String?,
    val series: String?,
    val edition: String?,
    val collection: String?,
    val url: String?,
    val coverUrl: String?,
    val genre: String?,
    val ageRating: String?,
    val audience: String?,
    val duration: Long?,
    val downloadable: Boolean?,
    val streaming: Boolean?,
    val loanPeriod: Int?,
    val totalCopies: Int?,
    val holds: Int?,
    val isFree: Boolean?,
    val fileSize: Long?,
    val provider: String?,
    val rhId: String?,
    val externalId: String?,
    val contentType: String?,
    val narrator: String?,
    val hasPreview: Boolean?
) {
    /**
     * False on every new instance until it is set.
     */
    var favorite: Boolean = false
}
