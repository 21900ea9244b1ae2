/*
 * Pairs one page of catalog items with a total count.
 */
package velvitro.reader.domain.catalog

data class CatalogPage(val items: List<CatalogItem>, val total: Int)
