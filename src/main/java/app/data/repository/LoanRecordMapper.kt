/*
 * Fetches book info for a loan using its recordId and storageKey.
 */
package app.data.repository

import velvitro.reader.domain.bookshelf.LoanRecord

internal class LoanRecordMapper(private val repository: ReaderRepository) {
    operator fun invoke(loan: LoanRecord) =
            repository.getRecordBookInfo(loan.recordId, loan.storageKey)
}
