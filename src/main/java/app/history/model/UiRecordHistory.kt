/*
 * Holds one history entry for display; statusButton is the only mutable field, so it can change
 * after creation.
 */
package app.history.model

import app.download.model.format.IconFormat

data class UiRecordHistory(
  val recordId: String,
  val checkoutId: String,
  val title: String,
  val cover: String,
  val bookInfoFormat: IconFormat,
  val author: String,
  val start: Long,
  val end: Long,
  var statusButton: Int,
  val issueDate: String,
  val rssRhId : String
)
