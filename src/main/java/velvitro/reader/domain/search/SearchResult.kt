/*
 * A search answer with a total, nullable records and facets, a page count and a query.
 */
package velvitro.reader.domain.search

data class SearchResult(
    val total: Int,
    val records: List<ReadingRecord>?,
    val facets: List<Facet>?,
    val pages: Int,
    val query: String?
)
