/*
 * Gson model for inactive_products; library entries stay untyped Gson values.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

import com.google.gson.annotations.SerializedName

data class QuaneRelInactiveProductsResponse (
	@SerializedName("library") val library : List<Any>? = null
)
