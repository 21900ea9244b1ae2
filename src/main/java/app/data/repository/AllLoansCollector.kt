/*
 * On each Boolean it receives, it resolves file paths for its fixed loan list and forwards the
 * list sorted newest-used first; the Boolean value is ignored.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord

internal class AllLoansCollector(
    private val repository: ReaderRepository,
    private val loans: List<LoanRecord>,
    private val collector: FlowCollector<List<LoanRecord>>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Awaited before the emit below, so the downstream collector gets the list only after
        // resolution ends.
        repository.resolveFilePaths(loans)
        collector.emit(
            loans.sortedWith(ReverseTimestampComparator())
        )
    }
}
