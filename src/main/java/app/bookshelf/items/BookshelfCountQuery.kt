package app.bookshelf.items

import app.data.repository.ReaderRepository

/**
 * Returns the download size limit setting.
 */
class BookshelfCountQuery(private val repository: ReaderRepository) {

    /**
     * Synchronous, not a flow: returns the repository's download size limit directly.
     */
    fun getDownloadLimitSize(): Int = repository.getDownloadLimitSize()
}
