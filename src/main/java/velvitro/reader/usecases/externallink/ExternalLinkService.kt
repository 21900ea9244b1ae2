package velvitro.reader.usecases.externallink

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow

/**
 * Posts the time spent on an external link (web resource) to the library's statistics.
 */
class ExternalLinkService(
    private val repository: ReaderRepository
) {
    operator fun invoke(
        userId: String?,
        appName: String,
        deviceUserAgent: String,
        timeZone: String,
        resourceId: String,
        startTime: Long,
        endTime: Long
    ): Flow<Boolean> = repository.activateDevice(
        userId ?: "", appName, deviceUserAgent, timeZone, resourceId, startTime, endTime
    )
}
