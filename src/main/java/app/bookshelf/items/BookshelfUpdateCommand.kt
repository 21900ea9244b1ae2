package app.bookshelf.items

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.filterNotNull
import velvitro.reader.domain.bookshelf.LoanRecord

/**
 * Opens a record and returns the resulting loan information.
 */
class BookshelfUpdateCommand(var repository: ReaderRepository) {
    /**
     * Opens the record; a null recordId, format or language reaches the repository as an empty
     * string, and the repository's null records are left out.
     */
    suspend fun fetchBookshelfUpdates(
        recordId: String?,
        isFree: Boolean,
        format: String?,
        language: String?
    ): Flow<LoanRecord> =
        repository.openRecord(recordId.orEmpty(), isFree, format.orEmpty(), language.orEmpty())!!.filterNotNull()
}
