package velvitro.reader.usecases

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.bookshelf.LoanRecord

class GetBookshelfUseCase(
    private val repository: ReaderRepository
) {
    /**
     * The Int argument goes to returnLoan unchanged. The resulting flow yields LoanRecord values.
     */
    fun getBookshelf(autoRenew: Int): Flow<LoanRecord> {
        return repository.returnLoan(autoRenew)
    }
}
