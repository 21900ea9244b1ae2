package velvitro.reader.usecases.auth

import app.data.repository.UserAccountRepository

class IsPossibleAutoLogin(
    private val repository: UserAccountRepository
) {
    /**
     * True when a user id, a user name and a session (or token) are stored, so the login can run
     * without asking the user.
     */
    fun execute(): Boolean {
        return repository.isRegisteredUser()
    }
}
