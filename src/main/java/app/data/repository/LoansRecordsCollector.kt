/*
 * On each Boolean, reloads every book from local storage into the shared reference, resolves its
 * paths and emits the list newest-used first.
 */
package app.data.repository

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LoanRecord

internal class LoansRecordsCollector(
    private val loanRecords: Ref.ObjectRef<List<LoanRecord>>,
    private val repository: ReaderRepository,
    private val collector: FlowCollector<List<LoanRecord>>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        // Writing into the shared Ref lets the caller read the latest loaded list after emit.
        loanRecords.element = repository.localDataSource.getAllBooks()
        repository.resolveFilePaths(loanRecords.element)
        collector.emit(loanRecords.element.sortedWith(LoanTimestampComparator()))
    }
}
