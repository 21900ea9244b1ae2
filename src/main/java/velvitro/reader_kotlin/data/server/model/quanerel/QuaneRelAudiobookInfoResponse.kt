/*
 * Gson model of the audiobook metadata object held in QuaneRelAudiobookResponse.audiobook. Every
 * property is nullable with a null default, so a key missing from the JSON leaves it null rather
 * than failing, and callers must null-check each one. Chapter entries are parsed into
 * QuaneRelChapterResponse objects.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

import com.google.gson.annotations.SerializedName

/**
 * Size and expiry use Long, so values past Int range still parse, but Gson throws on a fractional
 * or non-numeric value there. Dates, runtime and grade level stay raw strings with no parsing
 * here, and awards entries remain untyped Gson values.
 */
data class QuaneRelAudiobookInfoResponse(
    @SerializedName("chapterized")
    val chapterized: Boolean? = null,
    @SerializedName("actual_size")
    val actualSize: Long? = null,
    @SerializedName("copyright")
    val copyright: String? = null,
    @SerializedName("cover_url")
    val coverUrl: String? = null,
    @SerializedName("sub_title")
    val subTitle: String? = null,
    @SerializedName("chapters")
    val chapters: List<QuaneRelChapterResponse>? = null,
    @SerializedName("abridgement")
    val abridgement: String? = null,
    @SerializedName("description")
    val description: String? = null,
    @SerializedName("runtime")
    val runtime: String? = null,
    @SerializedName("drm_free")
    val drmFree: Boolean? = null,
    @SerializedName("language")
    val language: String? = null,
    @SerializedName("title")
    val title: String? = null,
    @SerializedName("modified_date")
    val modifiedDate: String? = null,
    @SerializedName("street_date")
    val streetDate: String? = null,
    @SerializedName("grade_level")
    val gradeLevel: String? = null,
    @SerializedName("series")
    val series: List<String>? = null,
    @SerializedName("awards")
    val awards: List<Any>? = null,
    @SerializedName("sample_url")
    val sampleUrl: String? = null,
    @SerializedName("publisher")
    val publisher: String? = null,
    @SerializedName("metadata_sig")
    val metadataSig: String? = null,
    @SerializedName("id")
    val id: String? = null,
    @SerializedName("bisac_codes")
    val bisacCodes: List<String>? = null,
    @SerializedName("authors")
    val authors: List<String>? = null,
    @SerializedName("narrators")
    val narrators: List<String>? = null,
    @SerializedName("session_key")
    val sessionKey: String? = null,
    @SerializedName("expires")
    val expires: Long? = null,
    @SerializedName("key_access")
    val keyAccess: String? = null
)
