/*
 * Paging numbers with one page's user lists, which may be null.
 */
package velvitro.reader.domain.userlist

data class UserListPage(
    val page: Int,
    val size: Int,
    val total: Int,
    val totalPages: Int,
    val lists: List<UserList>?
)
