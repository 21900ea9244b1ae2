package app.bookshelf.items

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.bookshelf.LoanRecord

/**
 * Opens a record and returns the resulting loan information.
 */
class BookshelfUpdateCommand(var repository: ReaderRepository) {
    /**
     * Opens the record; nullable recordId, format and language reach the repository as given,
     * including null.
     */
    suspend fun fetchBookshelfUpdates(
        recordId: String?,
        isFree: Boolean,
        format: String?,
        language: String?
    ): Flow<LoanRecord> =
        repository.openRecord(recordId, isFree, format, language)
}
