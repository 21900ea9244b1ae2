package velvitro.reader_kotlin.data.database.entity

/**
 * Every parameter has a default, so a no-argument constructor is generated.
 */
class Notification(
    var notificationId: String = "",
    var message: String? = "",
    var link: String? = "",
    var timestamp: Long = 0,
    var isReaded: Boolean = false,
    // accepted by the constructor but not stored
    isClicked: Boolean = false
)
