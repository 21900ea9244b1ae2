package app.core.bookshelf.data.model

import velvitro.reader.domain.bookshelf.Stream

/**
 * One stream of a book as the bookshelf keeps it (table BookStream): its name, size, share of the
 * whole and address, under the record it belongs to.
 */
data class BookmarkItem(
    val streamId: String?,
    val size: Long,
    val pctOverTotal: Double?,
    val href: String?
) {
    var recordId: String = ""

    constructor(stream: Stream) : this(stream.streamId, (stream.size ?: 0).toLong(), stream.pctOverTotal, stream.href)
}
