/*
 * Carries book details parsed from JSON by Gson; every property is read-only and nullable,
 * defaulting to null for absent keys.
 */
package velvitro.reader_kotlin.data.server.g.j

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class RecordBookResponse(
	@SerializedName("id")
	val id: String? = null,
	@SerializedName("coverImageUrl")
	val coverImageUrl: String? = null,
	@SerializedName("fileSize")
	val fileSize: String? = null,
	@SerializedName("language")
	val language: String? = null,
	@SerializedName("isbn")
	val isbn: String? = null,
	@SerializedName("formats")
	val formats: List<String>? = null,
)
