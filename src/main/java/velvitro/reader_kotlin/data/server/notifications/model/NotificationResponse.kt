/*
 * Holds one notification as Gson reads it; a missing date reads as 0 and a missing read flag as
 * false, so such a notification looks unread.
 */
package velvitro.reader_kotlin.data.server.notifications.model

import com.google.gson.annotations.SerializedName

data class NotificationResponse(
    @SerializedName("id") var id: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("body") var body: String? = null,
    @SerializedName("date") var date: Long = 0,
    @SerializedName("type") var type: String? = null,
    @SerializedName("read") var read: Boolean = false
)
