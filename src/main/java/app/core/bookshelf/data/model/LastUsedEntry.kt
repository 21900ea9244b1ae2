package app.core.bookshelf.data.model

/**
 * Where the patron left a title, as the bookshelf keeps it.
 */
data class LastUsedEntry(
    val recordId: String,
    val id: String,
    val date: Long,
    val position: String,
    val chapter: String,
    val progress: Double
)
