package velvitro.reader.utils.network.exceptions

import velvitro.reader.utils.http.errors.model.KrsErrorBody
import java.io.IOException

/**
 * An error the library server reports with a KRS code ("KRS-3": the OAuth session is missing or
 * expired). The message is the server's message, else the code.
 */
class KRSResponseException(val errorBody: KrsErrorBody) :
    IOException(errorBody.message ?: errorBody.code)
