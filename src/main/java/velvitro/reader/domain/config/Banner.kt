/*
 * One banner entry with an Int ordering. Id, url, image and align are nullable, while title and
 * content are not.
 */
package velvitro.reader.domain.config

data class Banner(val id: String?,
                       val hostId: Int,
                       val ordering: Int,
                       val title: String,
                       val content: String,
                       val url: String?,
                       val image: String?,
                       val align: String?)
