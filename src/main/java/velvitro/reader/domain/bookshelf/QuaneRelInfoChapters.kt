package velvitro.reader.domain.bookshelf

data class QuaneRelInfoChapters(val number: Int, val duration: Long, val partNumber: Int) {
    /**
     * url and name live outside the constructor, so equals, hashCode and copy ignore them.
     */
    var url: String? = null
    var name: String? = null
    var fileName: String? = null

    /** The engine's names: part and chapter number; the player's: position in the list and title. */
    val part: Int get() = partNumber
    val chapter: Int get() = number
    val index: Int get() = number
    var title: String?
        get() = name
        set(value) { name = value }
}
