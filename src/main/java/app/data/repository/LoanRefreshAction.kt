/*
 * Reads the loan's recordId, discards the value, and returns Unit.
 */
package app.data.repository

import velvitro.reader.domain.bookshelf.LoanRecord

internal class LoanRefreshAction {
    operator fun invoke(loan: LoanRecord) {
        loan.recordId
    }
}
