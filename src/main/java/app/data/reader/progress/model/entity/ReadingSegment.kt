package app.data.reader.progress.model.entity

/**
 * One sentence of the page for read-aloud; visible when it is on the page shown.
 */
data class ReadingSegment(
    val text: String,
    val isVisible: Boolean
)
