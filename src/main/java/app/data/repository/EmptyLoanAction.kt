/*
 * Takes a loan record and does nothing with it, returning Unit.
 */
package app.data.repository

import velvitro.reader.domain.bookshelf.LoanRecord

internal class EmptyLoanAction {
    operator fun invoke(loan: LoanRecord) {}
}
