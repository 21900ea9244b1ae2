package app.data.reader.location.model

/**
 * A place in the book: the chapter href and the progression (0..1, as text) in it.
 */
data class Locator(
    val href: String,
    val progression: String
)
