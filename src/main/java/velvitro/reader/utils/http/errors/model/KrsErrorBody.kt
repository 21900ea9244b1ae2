package velvitro.reader.utils.http.errors.model

/**
 * Error body of the library server: {"code": "KRS-n", "message": "..."}.
 */
class KrsErrorBody {
    var code: String? = null
    var message: String? = null
}
