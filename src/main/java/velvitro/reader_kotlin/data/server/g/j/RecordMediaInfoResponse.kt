/*
 * Holds media details of a record parsed from JSON by Gson, where several properties read keys
 * with different names.
 */
package velvitro.reader_kotlin.data.server.g.j

import com.google.gson.annotations.SerializedName

/**
 * title reads titulo, duration reads longitudSegundosMp3 and itNumber reads numeroInformatico,
 * while id and physical default to 0 and false rather than null.
 */
@Suppress("unused")
data class RecordMediaInfoResponse(
	@SerializedName("externalType")
	var externalType: String? = null,
	@SerializedName("numeroInformatico")
	var itNumber: String? = null,
	@SerializedName("titulo")
	var title: String? = null,
	@SerializedName("longitudSegundosMp3")
	var duration: Long? = null,
	@SerializedName("ocsId")
	var ocsId: Int? = null,
	@SerializedName("audiobookCb")
	var audiobookCb: Boolean? = null,
	@SerializedName("path")
	var path: String? = null,
	@SerializedName("ocsResourceId")
	var ocsResourceId: String? = null,
	@SerializedName("size")
	var size: Int? = null,
	@SerializedName("inCloud")
	var inCloud: Boolean? = null,
	@SerializedName("id")
	var id: Int = 0,
	@SerializedName("physical")
	var physical: Boolean = false,
	@SerializedName("nubeplayerId")
	var nubeplayerId: String? = null,
	@SerializedName("fileFormat")
	var fileFormat: String? = null
)
