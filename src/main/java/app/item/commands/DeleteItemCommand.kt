package app.item.commands

import app.data.repository.ReaderRepository

/**
 * Cancels the download of the item with the given id.
 */
class DeleteItemCommand(private val repository: ReaderRepository) {
    /**
     * Cancels the download of itemId; nothing is returned to the caller.
     */
    suspend fun deleteItem(itemId: Int) {
        repository.cancelDownload(itemId)
    }
}
