package velvitro.reader.domain.account

/**
 * Time of the last access and whether the account screen shows it.
 */
data class LastAccess(val date: Long, val visible: Boolean)
