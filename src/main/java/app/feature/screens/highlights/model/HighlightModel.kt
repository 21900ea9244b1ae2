package app.feature.screens.highlights.model

/**
 * A highlight as the highlights list shows it, with its selection state.
 */
data class HighlightModel(
    val bookId: String,
    val text: String,
    val position: Int,
    val date: Long,
    val color: String,
    var selected: Boolean
)
