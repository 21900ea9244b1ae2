package app.feature.screens.holds.model

import app.download.model.format.IconFormat

/**
 * A hold as the holds screen shows it.
 */
data class HoldModel(
    val id: String,
    val recordId: String,
    val status: String,
    val author: String,
    val title: String,
    val position: Long,
    val startDate: Long,
    val expirationDate: Long,
    val format: String,
    val icon: IconFormat,
    val libraryName: String,
    val resourceId: String
)
