package app.core.usecases

import app.data.repository.NotificationsRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.Notification

class GetUnreadNotificationsUseCase(
    private val repository: NotificationsRepository
) {
    /**
     * Marks the given notifications as read on the server, then keeps them locally.
     */
    fun markAsRead(notifications: List<Notification>): Flow<Boolean> {
        return repository.postNotificationRead(notifications)
    }
}
