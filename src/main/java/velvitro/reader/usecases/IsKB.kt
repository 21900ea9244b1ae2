package velvitro.reader.usecases

import app.data.repository.UserAccountRepository

/**
 * Whether the session is a KB one (signed in with the stored special token / OAuth refresh token): such libraries
 * have no report-a-problem desk.
 */
class IsKB(private val repository: UserAccountRepository) {
    fun check(): Boolean = repository.hasCachedData()
}
