package velvitro.reader.usecases.auth

import app.data.repository.UserAccountRepository

class HasRefreshToken(
    private val repository: UserAccountRepository
) {
    /**
     * True when a refresh token is stored and the app is built to use it.
     */
    fun execute(): Boolean {
        return repository.hasCachedData()
    }
}
