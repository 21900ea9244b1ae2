/*
 * Gson model for one record saved in a list. Add and remove calls return it, and it is also nested
 * in UserListResponse.items.
 */
package velvitro.reader_kotlin.data.server.userlist.response

import com.google.gson.annotations.SerializedName

/**
 * id and listId are non-null Ints that default to 0, so a missing key reads as 0 rather than null.
 */
data class UserListItemResponse(
    @SerializedName("id") var id: Int = 0,
    @SerializedName("listId") var listId: Int = 0,
    @SerializedName("recordId") var recordId: String,
    @SerializedName("title") var title: String,
    @SerializedName("coverUrl") var coverUrl: String? = null,
    @SerializedName("creationDate") var creationDate: Long? = null,
    @SerializedName("resourceTypes") var resourceTypes: List<String>? = null,
    @SerializedName("specialFormat") var specialFormat: String? = null
)
