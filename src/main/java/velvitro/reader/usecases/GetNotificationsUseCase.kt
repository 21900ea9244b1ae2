package velvitro.reader.usecases

import app.data.repository.NotificationsRepository
import kotlinx.coroutines.flow.Flow

/**
 * Use case responsible for obtaining the Notifications from the NotificationsRepository.
 */
class GetNotificationsUseCase(
    private val repository: NotificationsRepository
) {
    /**
     * The id list goes straight to deleteNotifications. An empty list is passed on, not filtered.
     */
    fun getNotifications(notificationIDs: List<String>): Flow<List<String>> {
        return repository.deleteNotifications(notificationIDs)
    }
}
