package velvitro.reader.domain.login

/**
 * Answer of a one-time-key login: the key id and the patron's locale.
 */
data class LoginOtk(val id: String = "", val locale: String = "")
