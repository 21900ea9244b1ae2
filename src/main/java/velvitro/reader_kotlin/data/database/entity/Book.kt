package velvitro.reader_kotlin.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the Holds table. Every parameter has a default, so a no-argument constructor exists;
 * all three times start at 0.
 */
@Entity(tableName = "Holds")
class Book(
    @PrimaryKey @ColumnInfo(name = "id") var id: String = "",
    @ColumnInfo(name = "record_id") var recordId: String? = "",
    @ColumnInfo(name = "available", defaultValue = "0") var available: Boolean = false,
    @ColumnInfo(name = "start_time", defaultValue = "0") var startTime: Long = 0,
    @ColumnInfo(name = "notified_time", defaultValue = "0") var notifiedTime: Long = 0,
    @ColumnInfo(name = "available_until_time", defaultValue = "0") var availableUntilTime: Long = 0,
    @ColumnInfo(name = "status") var status: String? = "",
    @ColumnInfo(name = "issue_date") var issueDate: String? = "",
    @ColumnInfo(name = "title") var title: String? = "",
    @ColumnInfo(name = "author") var author: String? = "",
    @ColumnInfo(name = "cover_url") var coverUrl: String? = "",
    @ColumnInfo(name = "format") var format: String? = "",
    @ColumnInfo(name = "special_format") var specialFormat: String? = "",
    @ColumnInfo(name = "parent_record_id") var parentRecordId: String? = "",
    @ColumnInfo(name = "rssRhId") var rssRhId: String? = ""
)
