package app.feature.screens.records.model

/**
 * A page of search results as the search screen shows it.
 */
data class SearchResultItem(
    val total: Int,
    val records: List<ItemRecord>?,
    val facets: List<FacetModel>?,
    val pages: Int
)
