/*
 * Declares storage for Visualization rows; unlike the other DAOs, the bulk insert takes a nullable
 * list and the listing may return null.
 */
package velvitro.reader_kotlin.data.dao

import velvitro.reader_kotlin.data.database.entity.Visualization

interface VisualizationDao {

  fun clear()

  fun insertAll(visualization: MutableList<Visualization>?)

  fun insert(visualization: Visualization)

  fun getAll(): MutableList<Visualization>?

}
