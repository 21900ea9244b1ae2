/*
 * Accepts a loan record, ignores it, and returns Unit.
 */
package app.data.repository

import velvitro.reader.domain.bookshelf.LoanRecord

internal class NoOpLoanCollector {
    operator fun invoke(loan: LoanRecord) {}
}
