/*
 * Holds one loan record parsed from JSON by Gson, with each property bound to its key through
 * @SerializedName, and builds a format label from its own fields. Most properties are nullable and
 * default to null when a key is absent, while id defaults to 0.
 */
package velvitro.reader_kotlin.data.server.g.j

import com.google.gson.annotations.SerializedName

@Suppress("unused")
data class LoansRecordsResponse(
	@SerializedName("formats")
	var formats: List<String>? = null,
	@SerializedName("renewal")
	var renewal: Boolean? = null,
	@SerializedName("author")
	var author: String? = null,
	@SerializedName("downloadUrl")
	var downloadUrl: String? = null,
	@SerializedName("displayedOnHistory")
	var displayedOnHistory: Boolean? = null,
	@SerializedName("title")
	var title: String? = null,
	@SerializedName("recordId")
	var recordId: String? = null, //Record ID
	@SerializedName("cover")
	var cover: String? = null,
	@SerializedName("renewed")
	var renewed: Boolean? = null,
	@SerializedName("returnable")
	var returnable: Boolean? = null,
	@SerializedName("renewable")
	var renewable: Boolean? = null,
	@SerializedName("startTime")
	var startTime: Long? = null,
	@SerializedName("id")
	var id: Int = 0,
	@SerializedName("endTime")
	var endTime: Long? = null,
	@SerializedName("resourceType")
	var resourceType: String? = null,
	@SerializedName("specialFormat")
	var specialFormat: String? = null,
	@SerializedName("issueDate")
	var issueDate: String? = null,
	@SerializedName("originalImageUrl")
	var originalImageUrl: String? = null,
	@SerializedName("rssRhId")
	var rssRhId: String? = null,
	@SerializedName("cbFileType")
	var cbFileType: String? = null,
	@SerializedName("fullRecordId")
	var fullRecordId: String? = null,
	@SerializedName("downloaded")
	var downloaded: Boolean? = null,
	@SerializedName("finished")
	var finished: Boolean? = null,
	@SerializedName("returned")
	var returned: Boolean? = null,
	@SerializedName("publisher")
	var publisher: String? = null

) {

	// Joins formats, resourceType and cbFileType into one underscore-separated label; for formats
	// ["epub", "", "pdf"], resourceType "ebook" and cbFileType "zip" the result is
	// "ebook__epub_pdf_zip".
	fun describeFormat(): String {

		var describedFormat = ""

		this.formats?.forEach {
			// Each non-empty format gets a leading underscore and empty entries add nothing, so a
			// non-empty label built here always starts with an underscore.
			describedFormat += (if (it.isEmpty()) "" else "_$it")
		}
		// With null formats and a set resourceType, the result is that type plus one trailing
		// underscore.
		if (this.resourceType != null) describedFormat = "${this.resourceType}_$describedFormat"
		if (cbFileType != null && cbFileType?.isNotEmpty() == true) describedFormat = "${describedFormat}_${cbFileType}"
		return describedFormat

	}
}
