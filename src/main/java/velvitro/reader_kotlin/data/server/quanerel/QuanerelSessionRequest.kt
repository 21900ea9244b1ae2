package velvitro.reader_kotlin.data.server.quanerel

import com.google.gson.annotations.SerializedName

/**
 * Body of POST /v4/sessions: the audiobooks to open and the player asking.
 */
data class QuanerelSessionRequest(
    @SerializedName("audiobooks") var audiobooks: Array<String> = emptyArray(),
    @SerializedName("client") var client: String = ""
)
