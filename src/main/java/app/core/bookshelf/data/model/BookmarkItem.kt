package app.core.bookshelf.data.model

/**
 * One stream of a book as the bookshelf keeps it: its name, size, share of the whole and address.
 */
data class BookmarkItem(
    val name: String?,
    val position: Long,
    val url: Double?,
    val date: String?
)
