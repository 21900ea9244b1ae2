/*
 * Room entity for the SuggestPurchaseUser table with equals, hashCode and toString written out by
 * hand over all seven fields, so instances compare and hash by value. The @Expose marks let Gson
 * include every field except id when it is set to skip fields without @Expose.
 */
package velvitro.reader_kotlin.data.database.entity

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

import com.google.gson.annotations.Expose

@Entity(tableName = "SuggestPurchaseUser")
class SuggestPurchaseUser(
    @PrimaryKey @ColumnInfo(name = "id", defaultValue = "0") var id: Int,
    @ColumnInfo(name = "nInf") @Expose var nInf: String?,
    @ColumnInfo(name = "title") @Expose var title: String?,
    @ColumnInfo(name = "author") @Expose var author: String?,
    @ColumnInfo(name = "creationDate", defaultValue = "0") @Expose var creationDate: Long,
    @ColumnInfo(name = "modificationDate", defaultValue = "0") @Expose var modificationDate: Long,
    @ColumnInfo(name = "status") @Expose var status: String?
) {
  /**
   * Two instances are equal only when every field matches, id included; nullable strings compare
   * with ==, so two nulls count as equal.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SuggestPurchaseUser) return false
    if (id != other.id) return false
    if (nInf != other.nInf) return false
    if (title != other.title) return false
    if (author != other.author) return false
    if (creationDate != other.creationDate) return false
    if (modificationDate != other.modificationDate) return false
    if (status != other.status) return false
    return true
  }

  /**
   * Folds fields with factor 31 in the same order equals checks them, so equal objects hash alike;
   * a null string adds 0. Example: id 1, all strings null, both dates 0 gives 31, 961, 29791,
   * 923521, 28629151, then 887503681. Larger values wrap silently in Int arithmetic.
   */
  override fun hashCode(): Int {
    var result = id
    result = 31 * result + (nInf?.hashCode() ?: 0)
    result = 31 * result + (title?.hashCode() ?: 0)
    result = 31 * result + (author?.hashCode() ?: 0)
    result = 31 * result + creationDate.hashCode()
    result = 31 * result + modificationDate.hashCode()
    result = 31 * result + (status?.hashCode() ?: 0)
    return result
  }

  /**
   * Concatenates every field in declaration order; a null field prints as the text null.
   */
  override fun toString(): String {
    return "SuggestPurchaseUser(id=" + id + ", nInf=" + nInf + ", title=" + title + ", author=" + author +
        ", creationDate=" + creationDate + ", modificationDate=" + modificationDate + ", status=" + status + ")"
  }
}
