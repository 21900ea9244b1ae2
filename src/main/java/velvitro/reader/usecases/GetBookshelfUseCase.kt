package velvitro.reader.usecases

import app.data.repository.VelvitroRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.bookshelf.LoanRecord

class GetBookshelfUseCase(
    private val repository: VelvitroRepository
) {
    /**
     * The Int argument goes to returnLoan unchanged. The resulting flow yields LoanRecord values.
     */
    fun getBookshelf(autoRenew: Int): Flow<LoanRecord> {
        return repository.returnLoan(autoRenew)
    }
}
