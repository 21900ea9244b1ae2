package app.feature.screens.records.model

/**
 * A personal list as the lists carousels show it, with the items it holds.
 */
data class ListItemRecord(
    val id: Int,
    val title: String?,
    val description: String?,
    val isPublic: Boolean,
    val recordCount: Int,
    val items: List<RecordRssItem>?,
    val order: Int,
    var selected: Boolean,
    val shared: Boolean
)
