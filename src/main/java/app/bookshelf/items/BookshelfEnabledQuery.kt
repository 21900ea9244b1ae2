package app.bookshelf.items

import app.data.repository.ReaderRepository

/**
 * Returns whether a sync is pending.
 */
class BookshelfEnabledQuery(private val repository: ReaderRepository) {

    /**
     * True exactly when the repository reports a pending sync.
     */
    fun isEnabled(): Boolean = repository.hasPendingSync()
}
