/*
 * Declares storage for Highlight rows, kept in the Reminder table; lookups take the Int key, and
 * insert returns a Long.
 */
package velvitro.reader_kotlin.data.dao

import velvitro.reader_kotlin.data.database.entity.Highlight

interface HighlightDao {

  fun clear()

  fun getById(id: Int): Highlight

  fun update(highlight: Highlight)

  fun delete(highlight: Highlight)

  fun insert(highlight: Highlight): Long

  fun getAll(): MutableList<Highlight>

}
