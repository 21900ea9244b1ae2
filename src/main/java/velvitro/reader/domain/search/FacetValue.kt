/*
 * One facet value; selected is a var so a choice can be toggled in place.
 */
package velvitro.reader.domain.search

data class FacetValue(
    val id: String,
    val label: String,
    val count: Int,
    val name: String,
    val parent: String?,
    var selected: Boolean
)
