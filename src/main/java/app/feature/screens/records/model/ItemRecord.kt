package app.feature.screens.records.model

/**
 * A title as the catalog and search screens show it (ReadingRecord.toItemRecord).
 */
data class ItemRecord(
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
    val url: String?,
    val coverUrl: String?,
    val genre: String?,
    val ageRating: String?,
    val audience: String?,
    val duration: Long?,
    val downloadable: Boolean?,
    val streaming: Boolean?,
    val totalCopies: Int?,
    val holds: Int?,
    val isFree: Boolean?,
    val fileSize: Long?,
    val provider: String?,
    val rhId: String?,
    val externalId: String?,
    val contentType: String?,
    val narrator: String?,
    val hasPreview: Boolean?,
    val favorite: Boolean
) {
    /**
     * The server gives one resource type per title; the carousels take a list.
     */
    val resourceTypes: List<String>?
        get() = resourceType?.let { listOf(it) }
}
