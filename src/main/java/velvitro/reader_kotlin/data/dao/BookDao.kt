/*
 * Declares storage operations for Book rows, which live in the Holds table, with single-row
 * lookups keyed by string id.
 */
package velvitro.reader_kotlin.data.dao

import velvitro.reader_kotlin.data.database.entity.Book

interface BookDao {

  fun clear()

  fun insertAll(book: MutableList<Book>)

  fun getById(id: String): Book

  fun insert(book: Book)

  fun update(book: Book)

  fun getAll(): MutableList<Book>

}
