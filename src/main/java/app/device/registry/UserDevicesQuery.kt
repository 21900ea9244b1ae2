package app.device.registry

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.device.Device

/**
 * Returns the active devices of the given user.
 */
class UserDevicesQuery(private val repository: ReaderRepository) {

    /**
     * Emits the active devices of userId for clientCode, one list per emission.
     */
    fun fetchDevices(userId: String, clientCode: String): Flow<List<Device>> =
        repository.getDeviceActive(userId, clientCode)
}
