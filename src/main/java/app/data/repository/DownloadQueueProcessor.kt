/*
 * Takes one media entry from a shared queue and hands it to runWithRecord together with the record
 * and the callback held in the shared reference.
 */
package app.data.repository

import kotlin.jvm.internal.Ref
import java.util.Queue
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordMediaInfo

internal class DownloadQueueProcessor(
    private val download: Queue<RecordMediaInfo>,
    private val action: Ref.ObjectRef<(() -> Unit)?>,
    private val repository: ReaderRepository,
    private val loanRecord: LoanRecord
) {

    suspend fun process() {
        // poll returns null on an empty queue, so nothing runs; the entry is removed even when the
        // reference holds no action.
        download.poll()?.let { mediaInfo ->
            action.element?.let {
                ReaderRepository.runWithRecord(repository, loanRecord, mediaInfo, it)
            }
        }
   }
}
