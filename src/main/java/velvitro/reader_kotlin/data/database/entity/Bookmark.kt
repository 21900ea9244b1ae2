package velvitro.reader_kotlin.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A row of the History table: one past checkout.
 */
@Entity(tableName = "History")
class Bookmark(
    @PrimaryKey @ColumnInfo(name = "checkout_id") var checkoutId: String,
    @ColumnInfo(name = "record_id") var recordId: String?,
    @ColumnInfo(name = "title") var title: String?,
    @ColumnInfo(name = "author") var author: String?,
    @ColumnInfo(name = "cover") var cover: String?,
    @ColumnInfo(name = "format") var format: String?,
    @ColumnInfo(name = "start_time", defaultValue = "0") var startTime: Long,
    @ColumnInfo(name = "end_time", defaultValue = "0") var endTime: Long,
    @ColumnInfo(name = "special_format") var specialFormat: String?,
    @ColumnInfo(name = "rssRhId") var rssRhId: String?
)
