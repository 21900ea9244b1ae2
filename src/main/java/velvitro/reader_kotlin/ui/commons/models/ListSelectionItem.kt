package velvitro.reader_kotlin.ui.commons.models

/**
 * A personal list offered for a record: whether it already holds the record, and under which item id.
 */
data class ListSelectionItem(val id: Int, val title: String, var contains: Boolean, val itemId: Int? = null)
