package velvitro.reader_kotlin.data.database.entity

/**
 * There are no defaults and no equals override, so instances compare by identity.
 */
class Highlight(
    var pageNumber: Int,
    var color: String?,
    var isVisible: Boolean,
    var timestamp: Long,
    var text: String?
)
