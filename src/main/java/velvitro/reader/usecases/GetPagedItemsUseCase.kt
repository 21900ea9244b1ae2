/*
 * Forwards pageNumber and pageSize in that order to getNotificationList and returns its
 * Notification list flow unchanged.
 */
package velvitro.reader.usecases

import app.data.repository.NotificationsRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.Notification

class GetPagedItemsUseCase(
    private val repository: NotificationsRepository
) {
    fun getPagedItems(pageNumber: Int, pageSize: Int): Flow<List<Notification>> {
        return repository.getNotificationList(pageNumber, pageSize)
    }
}
