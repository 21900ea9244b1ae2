/*
 * Chooses the last-listening flow for bookId from a loan, falling back to an empty flow when no
 * player key is found.
 */
package app.data.repository

import kotlinx.coroutines.flow.emptyFlow
import velvitro.reader.domain.bookshelf.LoanRecord

internal class LastListeningInfoFetcher(
    private val repository: ReaderRepository,
    private val bookId: String,
) {
    suspend operator fun invoke(loan: LoanRecord) =
        when {
            // For QuaneRel loans, the key is parsed from the stored book state for the checkoutId.
            // A missing state or a null parse result gives emptyFlow.
            loan.isQuaneRel() ->
                repository.localDataSource.getBookState(loan.checkoutId.toString())
                    ?.parseNubeKey()
                    ?.let { repository.getLastListening(bookId, it) }
                    ?: emptyFlow()
            // Otherwise, the first chapter's nubePlayerId is used, or an empty string if that id
            // is null.
            loan.chapters?.getOrNull(0) != null -> repository.getLastListening(bookId, loan.chapters?.get(0)?.nubePlayerId  ?: "")
            else -> emptyFlow()
        }
}
