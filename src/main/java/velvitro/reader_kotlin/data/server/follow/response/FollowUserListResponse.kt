package velvitro.reader_kotlin.data.server.follow.response

import com.google.gson.annotations.SerializedName
import velvitro.reader_kotlin.data.server.userlist.response.UserListResponse

/**
 * One followed list: {"userList": {...}}.
 */
data class FollowUserListResponse(
    @SerializedName("userList") var userList: UserListResponse
)
