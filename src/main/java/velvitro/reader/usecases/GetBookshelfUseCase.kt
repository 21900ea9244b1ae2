package velvitro.reader.usecases

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.bookshelf.LoanRecord

class GetBookshelfUseCase(
    private val repository: ReaderRepository
) {
    /**
     * loanId goes to returnLoan unchanged. The resulting flow yields LoanRecord values.
     */
    fun returnLoan(loanId: Int): Flow<LoanRecord> {
        return repository.returnLoan(loanId)
    }
}
