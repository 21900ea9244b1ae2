package velvitro.reader.utils.http.errors

import com.google.gson.Gson
import velvitro.reader.utils.http.errors.model.KrsErrorBody

/**
 * Reads the message of an error body; a body that is not a JSON error object is returned as it is.
 */
object ErrorMessageParser {

    @JvmStatic
    fun parse(body: String?): String {
        if (body.isNullOrEmpty()) return ""
        return try {
            val error = Gson().fromJson(body, KrsErrorBody::class.java)
            error?.message ?: error?.code ?: body
        } catch (e: Exception) {
            body
        }
    }
}
