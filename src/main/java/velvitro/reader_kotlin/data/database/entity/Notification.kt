/*
 * Room entity for the Notification table whose properties are stored under other column names:
 * message in subject, link in content, timestamp in dateCreated, isReaded in unread. Every stored
 * parameter has a default, so it can be built with no arguments.
 */
package velvitro.reader_kotlin.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Notification")
class Notification(
    @PrimaryKey @ColumnInfo(name = "id") var notificationId: String = "",
    @ColumnInfo(name = "subject") var message: String? = "",
    @ColumnInfo(name = "content") var link: String? = "",
    @ColumnInfo(name = "dateCreated", defaultValue = "0") var timestamp: Long = 0,
    @ColumnInfo(name = "unread", defaultValue = "0") var isReaded: Boolean = false,
    // accepted by the constructor but not stored
    isClicked: Boolean = false
)
