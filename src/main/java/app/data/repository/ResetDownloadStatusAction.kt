/*
 * Deletes a loan's download file by checkout id and waits only for the first value of the returned
 * flow.
 */
package app.data.repository

import kotlinx.coroutines.flow.first
import velvitro.reader.domain.bookshelf.LoanRecord

internal class ResetDownloadStatusAction(
    private val repository: ReaderRepository,
    private val loanRecord: LoanRecord
) {

    suspend fun invoke() {
        repository.deleteDownloadFile(
            loanRecord.checkoutId,
            false
        ).first()
    }
}
