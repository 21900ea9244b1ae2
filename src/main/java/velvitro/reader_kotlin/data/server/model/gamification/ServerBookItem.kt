/*
 * One entry of a ranking group: an id, a title and a value, each null when absent.
 */
package velvitro.reader_kotlin.data.server.model.gamification

import com.google.gson.annotations.SerializedName

data class ServerBookItem(
    @SerializedName("id") var id: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("value") var value: Int? = null
)
