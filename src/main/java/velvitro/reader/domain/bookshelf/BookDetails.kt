/*
 * Holds a book's descriptive text fields, each nullable and defaulting to an empty string.
 */
package velvitro.reader.domain.bookshelf

class BookDetails(
    var title: String? = "",
    var author: String? = "",
    var publisher: String? = "",
    var language: String? = "",
    var isbn: String? = "",
    var series: String? = "",
    var description: String? = "",
    var coverUrl: String? = ""
)
