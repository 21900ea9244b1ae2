/*
 * Hands a Device to the repository's deactivateDevice call and returns the Flow of Device that
 * call yields.
 */
package app.device.registry

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.device.Device

/**
 * Deactivates the given device.
 */
class DeviceRegisterCommand(private val repository: ReaderRepository) {

    fun registerDevice(device: Device): Flow<Device> =
        repository.deactivateDevice(device)
}
