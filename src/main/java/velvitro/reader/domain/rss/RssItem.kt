/*
 * Holds one RSS entry's ids, title, optional cover URL, resource types and special format.
 */
package velvitro.reader.domain.rss

data class RssItem (
    val rssId: String,
    val recordId: String,
    val title: String,
    val coverUrl: String?,
    val resourceTypes: List<String>?,
    val specialFormat: String
)
