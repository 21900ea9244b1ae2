package velvitro.reader.domain.bookshelf

/**
 * An annotation (highlight, note or bookmark) of an e-book. uploaded tells whether the server has
 * it; deleted marks it for removal on the next sync.
 */
data class BookshelfEntry(
    var annotationId: String,
    var page: Int,
    var color: String?,
    var bookId: String,
    var isBookmark: Boolean,
    var text: String?,
    var selected: Boolean,
    var note: String?,
    var startCfi: String?,
    var endCfi: String?,
    var deleted: Boolean,
    var date: Long,
    var progress: Double,
    var uploaded: Boolean
)
