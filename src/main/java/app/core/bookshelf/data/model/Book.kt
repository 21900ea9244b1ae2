package app.core.bookshelf.data.model

/**
 * A loan as the bookshelf keeps it on the device (LoanRecordDomain's fields, with the cover and
 * reading progress set after construction).
 */
class Book {
    var id: String = ""
    var recordId: String = ""
    var fullRecordId: String? = null
    var lastUpdate: Long = 0
    var expirationDate: Long = 0
    var format: String? = null
    var downloadUrl: String? = null
    var downloaded: Boolean = false
    var finished: Boolean = false
    var returned: Boolean = false
    var resourceId: String? = null
    var author: String? = null
    var title: String? = null
    var thumbnail: String? = null
    var cover: String = ""
    var license: String? = null
    var publisher: String? = null
    var readingProgress: Int = 0
    var editionId: String? = null
}
