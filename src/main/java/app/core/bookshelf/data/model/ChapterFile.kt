package app.core.bookshelf.data.model

/**
 * A chapter file of an audio or video loan as the bookshelf keeps it (RecordMediaInfo's fields;
 * ocsId is kept as text and size as a Long).
 */
class ChapterFile {
    var id: Int = 0
    var nubeplayerId: String = ""
    var resourceId: String = ""
    var numeroInformatico: String = ""
    var titulo: String = ""
    var ocsId: String = ""
    var ocsResourceId: String = ""
    var path: String = ""
    var size: Long = 0
    var lastAccess: Long = 0
    var downloaded: Boolean = false
    var externalType: String = ""
    var encrypted: Boolean = false
    var fileFormat: String = ""
}
