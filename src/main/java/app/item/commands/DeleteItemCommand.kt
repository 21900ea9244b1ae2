package app.item.commands

import app.data.repository.ReaderRepository

/**
 * Cancels the download of the item with the given id.
 */
class DeleteItemCommand(private val repository: ReaderRepository) {
    /**
     * Cancels the download of loanId; nothing is returned to the caller.
     */
    suspend fun cancelDownload(loanId: Int) {
        repository.cancelDownload(loanId)
    }
}
