/*
 * Locations used to open a record; every field has a default, so callers pass any subset.
 */
package velvitro.reader.domain.bookshelf

data class RecordDataOpen(
    val redirectUrl: String = "",
    val pathFile: String = "",
    val nubePlayerUrl: String = ""
)
