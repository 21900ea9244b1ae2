package app.core.bookshelf.data.model

import velvitro.reader.domain.bookshelf.Stream

/**
 * One stream of a book as the bookshelf keeps it (table BookStream): its name, size, share of the
 * whole and address, under the record it belongs to.
 */
data class BookmarkItem(
    val name: String?,
    val position: Long,
    val url: Double?,
    val date: String?
) {
    var recordId: String = ""

    constructor(stream: Stream) : this(stream.streamId, (stream.size ?: 0).toLong(), stream.pctOverTotal, stream.href)
}
