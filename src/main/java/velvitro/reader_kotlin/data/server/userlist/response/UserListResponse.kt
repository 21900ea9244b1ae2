/*
 * Gson model for a reading list as UserListService returns it. It holds the owner, name,
 * visibility, counters and, optionally, the list's records.
 */
package velvitro.reader_kotlin.data.server.userlist.response

import com.google.gson.annotations.SerializedName

/**
 * id defaults to 0 when absent. The JSON key followedByActiveUser is read into followed, and items
 * stays null when the response omits the records.
 */
data class UserListResponse(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("userId") var userId: String,
    @SerializedName("name") var name: String,
    @SerializedName("description") var description: String? = null,
    @SerializedName("privateList") var privateList: Boolean? = null,
    @SerializedName("visits") var visits: Int? = null,
    @SerializedName("creationDate") var creationDate: Long? = null,
    @SerializedName("items") var items: List<UserListItemResponse>? = null,
    @SerializedName("selectedCoverIdx") var selectedCoverIdx: Int? = null,
    @SerializedName("followers") var followers: Int? = null,
    @SerializedName("followedByActiveUser") var followed: Boolean? = null
)
