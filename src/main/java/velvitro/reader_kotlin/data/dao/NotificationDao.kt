/*
 * Declares storage for Notification rows: clearing, inserting one or a list, updating, fetching by
 * the string notification id and listing all.
 */
package velvitro.reader_kotlin.data.dao

import velvitro.reader_kotlin.data.database.entity.Notification

interface NotificationDao {

  fun clear()

  fun insertAll(notification: MutableList<Notification>)

  fun insert(notification: Notification)

  fun update(notification: Notification)

  fun getById(id: String): Notification

  fun getAll(): MutableList<Notification>

}
