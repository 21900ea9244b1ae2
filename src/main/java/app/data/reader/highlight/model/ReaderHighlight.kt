package app.data.reader.highlight.model

/**
 * A highlight the reader goes to: its chapter href, the progression in the chapter and its text.
 */
data class ReaderHighlight(
    val id: String,
    val href: String,
    val progression: String,
    val text: String
)
