package app.bookshelf.items

import app.data.repository.ReaderRepository

/**
 * Returns the number of reservations.
 */
class PendingCountQuery(private val repository: ReaderRepository) {

    /**
     * Synchronous call returning the repository's reservation count as an Int.
     */
    fun countPending(): Int = repository.getReservationCount()
}
