package app.bookshelf.items

import app.data.repository.ReaderRepository

/**
 * Returns the download type setting.
 */
class PendingCountQuery(private val repository: ReaderRepository) {

    /**
     * Synchronous call returning the repository's download type as an Int.
     */
    fun getDownloadType(): Int = repository.getDownloadType()
}
