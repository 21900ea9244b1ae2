package app.feature.screens.records.model

/**
 * One value of a search facet with its record count and selection state.
 */
data class FacetValueModel(val id: String, val count: Int, val name: String, var selected: Boolean)
