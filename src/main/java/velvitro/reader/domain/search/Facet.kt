package velvitro.reader.domain.search

/**
 * A search filter group (e.g. format or language) with its values.
 */
data class Facet(val name: String, val label: String, val values: List<FacetValue>?)
