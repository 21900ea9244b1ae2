/*
 * One stream's attributes; every field is nullable and defaults to null, so partial data still
 * constructs.
 */
package velvitro.reader.domain.bookshelf

data class Stream(
    val inputEncoding: String? = null,
    val streamId: String? = null,
    val dependsOn: List<String>? = null,
    val size: Int? = null,
    val pctOverTotal: Double? = null,
    val mediaType: String? = null,
    val href: String? = null
)
