package app.core.reader.data.local.model

/**
 * A reader annotation as stored in table Annotation: a highlight (with an optional note) or, when
 * isBookmark is set, a bookmark. startCfi holds the chapter href and endCfi the progression in it.
 */
data class NavigationSection(
    var annotationId: String,
    var page: Int,
    var color: String?,
    var bookId: String,
    var isBookmark: Boolean,
    var text: String?,
    var note: String?,
    var startCfi: String?,
    var endCfi: String?,
    var deleted: Boolean,
    var date: Long,
    var progress: Double,
    var uploaded: Boolean
)
