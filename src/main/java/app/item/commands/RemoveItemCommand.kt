package app.item.commands

import app.data.repository.ReaderRepository

/**
 * Downloads the record with the given id.
 */
class RemoveItemCommand(private val repository: ReaderRepository) {
    /**
     * Downloads recordId, which is passed as given.
     */
    suspend fun downloadRecord(recordId: String) {
        repository.downloadRecord(recordId)
    }
}
