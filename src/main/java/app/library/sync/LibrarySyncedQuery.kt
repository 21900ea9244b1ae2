package app.library.sync

import app.data.repository.CatalogRepository

/**
 * Tells whether the local catalog file is available.
 */
class LibrarySyncedQuery(private val repository: CatalogRepository) {

    /**
     * Only checks that the local file is available; no sync starts here.
     */
    fun isSynced(): Boolean = repository.isLocalFileAvailable()
}
