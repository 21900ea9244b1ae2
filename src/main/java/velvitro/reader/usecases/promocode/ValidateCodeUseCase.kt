package velvitro.reader.usecases.promocode

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow

class ValidateCodeUseCase(
    private val repository: ReaderRepository
) {
    /**
     * Asks the server whether the promotional code is valid: true, or the server's error.
     */
    fun validate(promoCode: String): Flow<Boolean> {
        return repository.notifyValidateCode(promoCode)
    }
}
