/*
 * Gson wrapper pairing the audiobook metadata with its product and promotion groups.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

import com.google.gson.annotations.SerializedName

/**
 * Only the two promotion fields are var, so they can be replaced after parsing; every field is
 * null when its key is absent.
 */
data class QuaneRelAudiobookResponse (
    @SerializedName("audiobook")
    val audiobook: QuaneRelAudiobookInfoResponse? = null,
    @SerializedName("inactive_promotions")
    var inactivePromotions: QuaneRelInactivePromotions? = null,
    @SerializedName("active_products")
    val activeProducts: QuaneRelActiveProductsResponse? = null,
    @SerializedName("inactive_products")
    val inactiveProducts: QuaneRelInactiveProductsResponse? = null,
    @SerializedName("active_promotions")
    var activePromotions: QuaneRelActivePromotions? = null
)
