package app.library.sync

import app.data.repository.CatalogRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.catalog.BannerData

/**
 * Loads the banner data of the catalog.
 */
class LibrarySyncLatestQuery(private val repository: CatalogRepository) {

    /**
     * Suspending; returns the repository's banner data flow for the catalog.
     */
    suspend fun fetchLatest(): Flow<BannerData> = repository.loadDataBanner()
}
