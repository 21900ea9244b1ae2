package velvitro.reader_kotlin.data.server.model.quanerel

import com.google.gson.annotations.SerializedName

/**
 * Answer of POST /v4/sessions: the session key of the audiobook.
 */
data class QuanerelSession(
    @SerializedName("audiobook") var audiobook: String = ""
)
