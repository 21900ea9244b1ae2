/*
 * Returns the repository's unread notification count flow, typed Flow<Int>, without changing its
 * emitted values.
 */
package velvitro.reader.usecases

import app.data.repository.NotificationsRepository
import kotlinx.coroutines.flow.Flow

class GetCountUseCase(
    private val repository: NotificationsRepository
) {
    fun getCount(): Flow<Int> {
        return repository.getCountUnreadNotifications()
    }
}
