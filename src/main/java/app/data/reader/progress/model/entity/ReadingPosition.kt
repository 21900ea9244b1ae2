package app.data.reader.progress.model.entity

/**
 * Place of a selection or highlight on the page, in dp.
 */
data class ReadingPosition(
    val x: Float,
    val bottom: Float,
    val height: Float
)
