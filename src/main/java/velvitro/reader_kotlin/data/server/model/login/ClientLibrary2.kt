/*
 * Maps one directory entry; every field is nullable, and an entry without an sso object leaves sso
 * null.
 */
package velvitro.reader_kotlin.data.server.model.login

import com.google.gson.annotations.SerializedName

/**
 * A library of the client directory (GET /ClientId/byApp).
 */
data class ClientLibrary2(
    @SerializedName("clientId") var clientId: String? = null,
    @SerializedName("name") var name: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("logo_carnet") var logo_carnet: String? = null,
    @SerializedName("favicon") var favicon: String? = null,
    @SerializedName("sso") var sso: ClientLibrary2.Sso? = null
) {
    /**
     * Holds only the sign-on type string, mirroring the nested JSON shape {"sso": {"type": ...}}.
     */
    data class Sso(@SerializedName("type") var type: String? = null)
}
