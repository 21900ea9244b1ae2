package app.bookshelf.items

import app.data.repository.ReaderRepository

/**
 * Returns the number of loans.
 */
class BookshelfCountQuery(private val repository: ReaderRepository) {

    /**
     * Synchronous, not a flow: returns the repository's loan count directly.
     */
    fun countItems(): Int = repository.getLoanCount()
}
