/*
 * Holds the file and stream details of a record parsed from JSON by Gson, with nested
 * StreamsResponse entries under streams.
 */
package velvitro.reader_kotlin.data.server.g.j

import com.google.gson.annotations.SerializedName

/**
 * format and itNumber are the only properties without defaults, so code that constructs this class
 * must pass both; itNumber is read from the key numeroInformatico and ocsResourceId from ocsId.
 */
@Suppress("unused")
data class RecordInfoResponse(
	@SerializedName("externalType")
	var externalType: String? = null,
	@SerializedName("resourceId")
	var resourceId: String? = null,
	@SerializedName("signature")
	var signature: String? = null,
	@SerializedName("pending")
	var pending: Boolean? = null,
	@SerializedName("streams")
	var streams: List<StreamsResponse>? = null,
	@SerializedName("format")
	var format: String,
	@SerializedName("numeroInformatico")
	var itNumber: String,
	@SerializedName("creationDate")
	var creationDate: Long? = null,
	@SerializedName("ocsId")
	var ocsResourceId: String? = null,
	@SerializedName("path")
	var path: String? = null,
	@SerializedName("fromOpl")
	var fromOpl: Boolean? = null,
	@SerializedName("size")
	var size: Int = 0,
	@SerializedName("id")
	var id: Int = 0,
	@SerializedName("originalPath")
	var originalPath: String? = null,
	@SerializedName("physical")
	var physical: Boolean? = null,
	@SerializedName("fileFormat")
	var fileFormat: String? = null
)
