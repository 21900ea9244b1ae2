/*
 * Exposes the catalog repository's getCatalog result, a Flow of CatalogItem lists, without
 * changing it.
 */
package app.library.sync

import app.data.repository.CatalogRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.catalog.CatalogItem

/**
 * Lists all catalog items.
 */
class LibrarySyncItemsQuery(private val repository: CatalogRepository) {

    fun fetchAll(): Flow<List<CatalogItem>> = repository.getCatalog()
}
