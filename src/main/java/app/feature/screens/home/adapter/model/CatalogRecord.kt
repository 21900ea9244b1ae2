package app.feature.screens.home.adapter.model

import android.os.Parcelable
import app.feature.screens.records.model.RecordRssItem
import kotlinx.parcelize.Parcelize

/**
 * One card of a records carousel: a title, a list (up to three covers and its items) or an author.
 */
@Parcelize
data class CatalogRecord(
    val id: String,
    val title: String,
    val description: String,
    val cover: String,
    val cover2: String,
    val cover3: String,
    val itemsRssCarousel: List<RecordRssItem>,
    val type: RecordType,
    var selected: Boolean,
    val resourceTypes: List<String>? = null,
    val specialFormat: String?,
    val position: Int? = null,
    val author: String? = "",
    val isbn: String? = null,
    val rssRhId: String? = null,
    val itemCount: Int = 0,
    val hasPreview: Boolean = false
) : Parcelable
