package app.data.repository

import velvitro.reader.domain.bookshelf.QuaneRelInfo

internal class DeleteLoanFileAction(
    private val repository: ReaderRepository,
    private val quaneRelInfo: QuaneRelInfo
) {

    /**
     * Uses the checkout id from the QuaneRel info, not the loan record.
     */
    suspend fun invoke() {
        repository.systemDataSource.cancelDownload(quaneRelInfo.checkout.checkoutId)
    }
}
