/*
 * Gson model of one catalog collection as the server sends it. Every field is nullable with a null
 * default, so a key missing from the JSON stays null. toCatalogDomain supplies the fallbacks.
 */
package velvitro.reader_kotlin.data.server.catalog.response

import com.google.gson.annotations.SerializedName
import velvitro.reader_kotlin.data.server.model.ReadingRecordResponse
import velvitro.reader_kotlin.data.server.userlist.response.UserListResponse

/**
 * Any? fields receive Gson's generic values, such as maps, lists or numbers. id and records are
 * var, so they can be replaced after parsing.
 */
data class CatalogResponse(

    @SerializedName("id")
    var id: Int? = null,

    @SerializedName("topten")
    val topten: String? = null,

    @SerializedName("hostId")
    val hostId: Int? = null,

    @SerializedName("orden")
    val orden: Any? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("query")
    val query: Any? = null,

    @SerializedName("topTenTitles")
    val topTenTitles: Any? = null,

    @SerializedName("registros")
    val registros: Any? = null,
    @SerializedName("records")
    var records: List<ReadingRecordResponse>? = null,

    @SerializedName("userLists")
    val userLists: List<UserListResponse>? = null

)
