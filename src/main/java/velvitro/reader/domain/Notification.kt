/*
 * One notification with title, body and date; isUnread defaults to false.
 */
package velvitro.reader.domain

data class Notification(
    val id: String,
    val title: String,
    val body: String,
    val date: Long,
    val type: String?,
    val isUnread: Boolean = false
)
