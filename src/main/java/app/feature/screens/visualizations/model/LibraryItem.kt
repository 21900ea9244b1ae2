package app.feature.screens.visualizations.model

import app.download.model.format.IconFormat

/**
 * A title in the reading history (visualizations) as the list shows it.
 */
data class LibraryItem(
    val id: Int,
    val type: String,
    val author: String,
    val coverUrl: String,
    val iconFormat: IconFormat,
    val date: Long,
    val title: String,
    val url: String
)
