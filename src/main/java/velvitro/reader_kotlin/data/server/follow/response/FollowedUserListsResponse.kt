/*
 * Followed lists, each wrapped as FollowUserListResponse; absent items read as empty.
 */
package velvitro.reader_kotlin.data.server.follow.response

import com.google.gson.annotations.SerializedName

data class FollowedUserListsResponse(
    @SerializedName("items") var items: List<FollowUserListResponse> = emptyList()
)
