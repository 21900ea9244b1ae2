/*
 * Reacts to download state changes for one loan: a finished download cancels the download for the
 * QuaneRel checkout, a failure resets the download file unless the shelf state is Empty, and other
 * states are only printed.
 */
package app.data.repository

import kotlinx.coroutines.runBlocking
import velvitro.reader.domain.bookshelf.DownloadState
import velvitro.reader.domain.bookshelf.LoanRecord
import velvitro.reader.domain.bookshelf.ShelfState

internal class DownloadStateListener3(
    private val loanRecord: LoanRecord,
    private val repository: ReaderRepository
) : (DownloadState) -> Unit {

    override fun invoke(state: DownloadState) {
        handleDownloadState(state)
    }

    private fun handleDownloadState(state: DownloadState) {
        when (state) {
            is DownloadState.Downloaded -> {
                println("Remove quaneRel loan from the disk")
                // Loans without QuaneRel info skip this step.
                loanRecord.quaneRelInfo?.let { quaneRelInfo ->
                    runBlocking {
                        DeleteLoanFileAction(repository, quaneRelInfo).invoke()
                    }
                }
            }

            is DownloadState.Failed -> {
                println("Lógica downloaderror")
                // A failure with an Empty shelf state leaves the download file untouched.
                if (state.shelfState != ShelfState.Empty) {
                    runBlocking {
                        ResetDownloadStatusAction(repository, loanRecord).invoke()
                    }
                }
            }

            else -> {
                println(state)
            }
        }
    }
}
