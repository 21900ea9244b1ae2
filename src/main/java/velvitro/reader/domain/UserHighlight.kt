/*
 * A highlighted passage of one book, with its position, date and color.
 */
package velvitro.reader.domain

data class UserHighlight(
    val bookId: String,
    val text: String,
    val position: Int,
    val date: Long,
    val color: String
)
