package app.feature.screens.records.model

/**
 * A search facet with its values, as the filters show it.
 */
data class FacetModel(val name: String, val label: String, val values: List<FacetValueModel>?)
