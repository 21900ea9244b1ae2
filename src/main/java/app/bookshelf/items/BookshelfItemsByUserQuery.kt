/*
 * Forwards a user id and a limit to the repository's renewLoan call and returns the resulting Flow
 * of LoanRecord as it is.
 */
package app.bookshelf.items

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.bookshelf.LoanRecord

/**
 * Renews a loan of the given user.
 */
class BookshelfItemsByUserQuery(private val repository: ReaderRepository) {

    fun fetchBookshelfItems(userId: String, limit: Int): Flow<LoanRecord> =
        repository.renewLoan(userId, limit)
}
