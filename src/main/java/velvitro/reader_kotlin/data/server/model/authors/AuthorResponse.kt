/*
 * An author's id and name; missing keys read as empty strings, not null.
 */
package velvitro.reader_kotlin.data.server.model.authors

import com.google.gson.annotations.SerializedName

data class AuthorResponse(
    @SerializedName("id") var id: String = "",
    @SerializedName("name") var name: String = ""
)
