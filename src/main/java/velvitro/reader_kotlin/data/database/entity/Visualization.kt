/*
 * Room entity for the Visualization table, keyed by the non-null string id stored in
 * visualization_id, with value-based equals, hashCode and toString written out over all eight
 * fields. No parameter has a default, so every field must be supplied when constructing it.
 */
package velvitro.reader_kotlin.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "Visualization")
class Visualization(
    @PrimaryKey @ColumnInfo(name = "visualization_id") var id: String,
    @ColumnInfo(name = "record_id") var recordId: String?,
    @ColumnInfo(name = "title") var title: String?,
    @ColumnInfo(name = "author") var author: String?,
    @ColumnInfo(name = "cover") var cover: String?,
    @ColumnInfo(name = "type") var type: String?,
    @ColumnInfo(name = "date", defaultValue = "0") var date: Long,
    @ColumnInfo(name = "iconId") var iconId: String?
) {

  /**
   * Equal only when all eight fields match; id is compared directly since it is never null, and
   * nullable fields treat two nulls as equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is Visualization) return false
    if (id != other.id) return false
    if (recordId != other.recordId) return false
    if (title != other.title) return false
    if (author != other.author) return false
    if (cover != other.cover) return false
    if (type != other.type) return false
    if (date != other.date) return false
    if (iconId != other.iconId) return false
    return true
  }

  /**
   * Starts from id.hashCode() because id is non-null, then folds the remaining fields with factor
   * 31 in the order equals uses, adding 0 for each null. With all nullable fields null and date 0,
   * the result is id.hashCode() times 31 to the seventh, wrapped to Int.
   */
  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + (recordId?.hashCode() ?: 0)
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (author?.hashCode() ?: 0)
    result = 31 * result + (cover?.hashCode() ?: 0)
    result = 31 * result + (type?.hashCode() ?: 0)
    result = 31 * result + date.hashCode()
    result = 31 * result + (iconId?.hashCode() ?: 0)
    return result
  }

  /**
   * Concatenates every field in declaration order; null fields print as the text null.
   */
  override fun toString(): String {
    return "Visualization(id=" + id + ", recordId=" + recordId + ", title=" + title + ", author=" + author +
        ", cover=" + cover + ", type=" + type + ", date=" + date + ", iconId=" + iconId + ")"
  }
}
