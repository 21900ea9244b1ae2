package velvitro.reader.usecases

import app.data.repository.ReaderRepository

class GetUserTokenUseCase(
    private val repository: ReaderRepository
) {
    fun getToken(): String {
        return repository.getUserId()
    }
}
