/*
 * Gson model for one page of lists from getPublicList: nullable page counters plus the
 * UserListResponse items on that page.
 */
package velvitro.reader_kotlin.data.server.userlist.response

import com.google.gson.annotations.SerializedName

data class GetUserListResponse(
    @SerializedName("numPages") var numPages: Int? = null,
    @SerializedName("itemsTotal") var itemsTotal: Int? = null,
    @SerializedName("itemsPerPage") var itemsPerPage: Int? = null,
    @SerializedName("page") var page: Int? = null,
    @SerializedName("items") var items: List<UserListResponse>
)
