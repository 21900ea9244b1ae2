package app.core.usecases

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.BookInfo

/**
 * Borrows a record again: the record itself, or its copy rssRh when the record has one (an empty
 * rssRh means none). An empty issueId means the record has no issues.
 */
class PostCheckoutLoanUseCase(
    private val repository: ReaderRepository
) {
    operator fun invoke(recordId: String, issueId: String, rssRh: String, registerView: String): Flow<BookInfo> =
        if (rssRh.isEmpty()) {
            repository.checkoutLoan(recordId, issueId.ifEmpty { null }, registerView)
        } else {
            repository.checkoutLoanRss(recordId, rssRh, issueId.ifEmpty { null }, registerView)
        }
}
