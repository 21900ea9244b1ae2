package velvitro.reader.utils.network.exceptions

import okhttp3.Response
import java.io.IOException

/**
 * A failed call: the request URL, the message shown to the user and the detail (usually the
 * error body).
 */
class ResponseException(
    val url: String,
    message: String?,
    val detail: String?
) : IOException(message) {

    constructor(response: Response) : this(
        response.request.url.toString(),
        "${response.code} -> ${response.request.url}",
        response.peekBody(Long.MAX_VALUE).string()
    )
}
