package velvitro.reader_kotlin.data.server.model

import com.google.gson.annotations.SerializedName

/**
 * A loan as the server answers a checkout, a checkout of an issue, a renewal or a return.
 */
data class CheckoutResult(
    @SerializedName("id") var id: String? = null,
    @SerializedName("recordId") var recordId: String? = null,
    @SerializedName("format") var format: String? = null,
    @SerializedName("startDate") var startDate: Long? = null,
    @SerializedName("endDate") var endDate: Long? = null,
    @SerializedName("downloaded") var downloaded: Boolean? = null,
    @SerializedName("returned") var returned: Boolean? = null,
    @SerializedName("loanType") var loanType: String? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("renewable") var renewable: Boolean? = null,
    @SerializedName("resourceId") var resourceId: String? = null,
    @SerializedName("url") var url: String? = null,
    @SerializedName("author") var author: String? = null,
    @SerializedName("cover") var cover: String? = null,
    @SerializedName("status") var status: String? = null,
    @SerializedName("libraryId") var libraryId: String? = null
)
