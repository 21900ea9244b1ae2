package velvitro.reader_kotlin.data.server.model.login

import com.google.gson.annotations.SerializedName

/**
 * Answer of a login: the patron id, the patron's locale and the session token.
 */
data class LoginResult(
    @SerializedName("id") var id: String? = null,
    @SerializedName("locale") var locale: String? = null,
    @SerializedName("token") var token: String? = null
)
