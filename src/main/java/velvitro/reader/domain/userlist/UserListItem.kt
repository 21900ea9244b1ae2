/*
 * One record entry of a user list, tied to its list through listId.
 */
package velvitro.reader.domain.userlist

data class UserListItem (
    val id: Int,
    val listId: Int,
    val recordId: String,
    val title: String,
    val coverUrl: String?,
    val creationDate: Long?,
    val resourceTypes: List<String>?,
    val specialFormat: String
)
