/*
 * Returns the value of getLastNotificationUpdateApp as is, possibly null; CheckUpdatedUseCase
 * calls the matching setter.
 */
package velvitro.reader.usecases

import app.data.repository.NotificationsRepository

class GetAppVersionUseCase(
    private val repository: NotificationsRepository
) {
    fun getVersion(): String? {
        return repository.getLastNotificationUpdateApp()
    }
}
