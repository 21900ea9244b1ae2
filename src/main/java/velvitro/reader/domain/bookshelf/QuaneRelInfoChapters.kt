package velvitro.reader.domain.bookshelf

data class QuaneRelInfoChapters(val number: Int, val duration: Long, val partNumber: Int) {
    /**
     * url and name live outside the constructor, so equals, hashCode and copy ignore them.
     */
    var url: String? = null
    var name: String? = null
}
