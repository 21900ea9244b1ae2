package app.bookshelf.items

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.bookshelf.LoanRecord

/**
 * Returns a single loan record by its record id.
 */
class BookshelfItemQuery(private val repository: ReaderRepository) {

    /**
     * Emits a single LoanRecord for recordId, straight from the repository.
     */
    fun fetchItem(recordId: String): Flow<LoanRecord?> =
        repository.getLoanByRecordId(recordId)
}
