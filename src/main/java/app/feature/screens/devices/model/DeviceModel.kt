package app.feature.screens.devices.model

/**
 * An activated device as the devices screen shows it.
 */
data class DeviceModel(
    val id: String,
    val name: String,
    val brand: String,
    val userId: String,
    val model: String,
    val active: Boolean,
    val lastAccess: Long,
    val creationDate: Long,
    val osVersion: String
)
