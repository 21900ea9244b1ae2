/*
 * Gson model for active_products; both lists hold entries as untyped Gson values.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

import com.google.gson.annotations.SerializedName

data class QuaneRelActiveProductsResponse(
    @SerializedName("library")
    val library: List<Any>? = null,
    @SerializedName("pay_per_circulation")
    val payPerCirculation: List<Any>? = null
)
