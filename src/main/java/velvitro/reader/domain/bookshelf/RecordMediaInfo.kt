/*
 * Immutable description of one media item linked to a record by recordId.
 */
package velvitro.reader.domain.bookshelf

data class RecordMediaInfo(
    val id: Int,
    val nubePlayerId: String,
    val recordId: String,
    val ItNumber: String,
    val title: String,
    val ocsId: Int,
    val ocsResourceId: String,
    val path: String,
    val size: Int,
    val inCloud: Boolean,
    val duration: Long,
    val externalType: String,
    val physical: Boolean,
    val fileFormat: String,
    val audiobookCb: Boolean
) {
    /**
     * Declared in the body, so equals, hashCode, toString, copy and componentN all ignore it.
     */
    var label: String = ""
}
