/*
 * Fetches QuaneRel info for a loan, keyed by its checkoutId as a string and its downloadUrl.
 */
package app.data.repository

import velvitro.reader.domain.bookshelf.LoanRecord

internal class AwayInfoLoanMapper(private val repository: ReaderRepository) {
    operator fun invoke(loan: LoanRecord) =
            repository.getQuaneRelInfo(loan.checkoutId.toString(), loan.downloadUrl)
}
