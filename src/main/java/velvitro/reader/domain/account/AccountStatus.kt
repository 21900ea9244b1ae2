/*
 * The account's user id, session token, display name and LastAccess.
 */
package velvitro.reader.domain.account

data class AccountStatus(
    val userId: String,
    val sessionToken: String,
    val displayName: String,
    val lastAccess: LastAccess
)
