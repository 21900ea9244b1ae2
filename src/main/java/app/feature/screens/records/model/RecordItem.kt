package app.feature.screens.records.model

import app.download.model.format.IconFormat

/**
 * A record's cell: its id, format icon and the cover shown.
 */
data class RecordItem(val id: String, val icon: IconFormat, val cover: String)
