package velvitro.reader.domain.device

/**
 * A device activated for the patron's account.
 */
data class Device(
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
