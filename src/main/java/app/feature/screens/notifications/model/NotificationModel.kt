package app.feature.screens.notifications.model

/**
 * A notification as the notifications list shows it, with its selection state.
 */
data class NotificationModel(
    val id: String,
    val title: String,
    val body: String,
    val date: Long,
    val type: String?,
    var selected: Boolean
)
