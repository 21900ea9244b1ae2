/*
 * Describes one stream entry parsed from JSON by Gson and serves as the element type of
 * RecordInfoResponse.streams; all properties are read-only and null when absent.
 */
package velvitro.reader_kotlin.data.server.g.j

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class StreamsResponse(
	@SerializedName("inputEncoding")
	val inputEncoding: String? = null,
	@SerializedName("streamId")
	val streamId: String? = null,
	@SerializedName("dependsOn")
	val dependsOn: List<String>? = null,
	@SerializedName("size")
	val size: Int? = null,
	@SerializedName("pctOverTotal")
	val pctOverTotal: Double? = null,
	@SerializedName("mediaType")
	val mediaType: String? = null,
	@SerializedName("href")
	val href: String? = null
)
