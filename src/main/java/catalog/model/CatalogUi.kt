/*
 * Display model for one catalog row: its ids, name and date, plus the records and user lists it
 * shows.
 */
package catalog.model

import app.feature.screens.records.model.ItemRecord
import app.feature.screens.records.model.ListItemRecord

data class CatalogUi(
    var id: Int,
    val topten: String,
    val hostId: Int,
    val dateIni: Int,
    val name: String,
    val topTenTitles: Any,
    val records: List<ItemRecord>,
    val userLists: List<ListItemRecord>,
)
