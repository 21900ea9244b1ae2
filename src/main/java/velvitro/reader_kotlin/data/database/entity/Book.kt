package velvitro.reader_kotlin.data.database.entity

/**
 * Every parameter has a default, so a no-argument constructor exists; all three dates start at 0.
 */
class Book(
    var id: String = "",
    var title: String? = "",
    var isDownloaded: Boolean = false,
    var creationDate: Long = 0,
    var modificationDate: Long = 0,
    var expirationDate: Long = 0,
    var coverUrl: String? = "",
    var author: String? = "",
    var publisher: String? = "",
    var isbn: String? = "",
    var fileUrl: String? = "",
    var filePath: String? = "",
    var thumbnailUrl: String? = "",
    var description: String? = "",
    var status: String? = ""
)
