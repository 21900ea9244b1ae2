package app.item.commands

import app.data.repository.ReaderRepository
import velvitro.reader.domain.bookshelf.LoanRecord

/**
 * Saves the given record as a free record.
 */
class UpdateItemCommand(private val repository: ReaderRepository) {
    /**
     * Saves item as a free record.
     */
    suspend fun updateItem(item: LoanRecord) {
        repository.saveFreeRecord(item)
    }
}
