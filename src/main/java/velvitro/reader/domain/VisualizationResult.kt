package velvitro.reader.domain

/**
 * One entry of the patron's visualization (reading) history.
 */
data class VisualizationResult(
    val id: Int,
    val title: String,
    val type: String,
    val author: String,
    val cover: String,
    val url: String,
    val date: Long,
    val format: String
)
