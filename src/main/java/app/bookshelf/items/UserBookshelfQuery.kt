package app.bookshelf.items

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.bookshelf.LoanRecord

/**
 * Returns the bookshelf (loans) of the given user.
 */
class UserBookshelfQuery(private val repository: ReaderRepository) {

    /**
     * Emits all loan records of userId as one list per emission.
     */
    fun fetchBookshelf(userId: String): Flow<List<LoanRecord>> =
        repository.getLoansRecords(userId)
}
