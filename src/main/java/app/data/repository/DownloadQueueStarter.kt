/*
 * A no-argument callback whose invoke launches a coroutine that processes one entry through
 * DownloadQueueProcessor, sharing the same queue and action reference.
 */
package app.data.repository

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.util.Queue
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.RecordMediaInfo

internal class DownloadQueueStarter(
    private val download: Queue<RecordMediaInfo>,
    private val action: Ref.ObjectRef<(() -> Unit)?>,
    private val repository: ReaderRepository,
    private val loanRecord: LoanRecord
) : () -> Unit {

    override fun invoke() {
        startDownloadQueue()
    }

    /**
     * GlobalScope ties the coroutine to no caller's lifecycle, and invoke returns before the entry
     * is processed.
     */
    private fun startDownloadQueue() = GlobalScope.launch {
        DownloadQueueProcessor(
            download,
            action,
            repository,
            loanRecord
        ).process()
    }
}
