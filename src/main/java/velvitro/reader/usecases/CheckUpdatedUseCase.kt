/*
 * Passes the given value to the repository's setLastNotificationUpdateApp and returns that
 * setter's Boolean result unchanged.
 */
package velvitro.reader.usecases

import app.data.repository.NotificationsRepository

class CheckUpdatedUseCase(
    private val repository: NotificationsRepository
) {
    fun isUpdatedSince(
        lastNotificationUpdateApp: String
    ): Boolean {
        return repository.setLastNotificationUpdateApp(lastNotificationUpdateApp)
    }
}
