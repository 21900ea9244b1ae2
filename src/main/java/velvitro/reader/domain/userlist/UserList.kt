/*
 * Describes a user's list with its visibility, counters, owner flag and contained items; items and
 * owner are var, so they can be reassigned after construction.
 */
package velvitro.reader.domain.userlist

data class UserList (
    val id: Int,
    val userId: String,
    val name: String,
    val description: String?,
    val privateList: Boolean,
    val visits: Int,
    val followers: Int?,
    val creationDate: Long?,
    var items: List<UserListItem>?,
    var owner: Boolean,
    val selectedCoverIdx: Int,
    val followed: Boolean
)
