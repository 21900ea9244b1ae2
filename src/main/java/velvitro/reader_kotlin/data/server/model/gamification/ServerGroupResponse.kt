/*
 * One ranking table of Ranking: a title, a total and its items, any of which may be null.
 */
package velvitro.reader_kotlin.data.server.model.gamification

import com.google.gson.annotations.SerializedName

data class ServerGroupResponse(
    @SerializedName("title") var title: String? = null,
    @SerializedName("total") var total: Int? = null,
    @SerializedName("items") var items: List<ServerBookItem>? = null
)
