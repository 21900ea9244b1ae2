package velvitro.reader.domain

/**
 * A hold (reservation) of the patron. pickupLocation is only set for physical holds.
 */
data class Hold(
    val id: String,
    val recordId: String,
    val title: String,
    val author: String,
    val format: String,
    val resourceType: String,
    val pickupLocation: String,
    val available: Boolean,
    val position: Long,
    val startDate: Long,
    val expirationDate: Long,
    val libraryName: String,
    val cover: String,
    val status: String,
    val resourceId: String
)
