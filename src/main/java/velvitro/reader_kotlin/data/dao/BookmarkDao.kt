/*
 * Declares storage for Bookmark rows: clearing, inserting one or a list, and listing all, with no
 * lookup or update.
 */
package velvitro.reader_kotlin.data.dao

import velvitro.reader_kotlin.data.database.entity.Bookmark

interface BookmarkDao {

  fun clear()

  fun insertAll(bookmark: MutableList<Bookmark>)

  fun insert(bookmarks: Bookmark)

  fun getAll(): MutableList<Bookmark>

}
