/*
 * Suspending invoke takes a loan record and performs no work.
 */
package app.data.repository

import velvitro.reader.domain.bookshelf.LoanRecord

@Suppress("UNUSED_PARAMETER")
internal class AllInfoLoansHandler {
    suspend fun invoke(loanRecord: LoanRecord) {}
}
