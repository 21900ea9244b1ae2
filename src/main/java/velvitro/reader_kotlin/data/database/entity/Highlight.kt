package velvitro.reader_kotlin.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * There are no defaults and no equals override, so instances compare by identity.
 */
@Entity(tableName = "Reminder")
class Highlight(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "reminder_id", defaultValue = "0") var pageNumber: Int,
    @ColumnInfo(name = "title") var color: String?,
    @ColumnInfo(name = "is_active", defaultValue = "0") var isVisible: Boolean,
    @ColumnInfo(name = "time", defaultValue = "0") var timestamp: Long,
    @ColumnInfo(name = "repeat") var text: String?
)
