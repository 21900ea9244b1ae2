/*
 * Gson model pairing a loan id with audiobook and checkout data.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

import com.google.gson.annotations.SerializedName

/**
 * otkLoanId stays 0 when the key is missing.
 */
data class QuaneRelResourceResponse (
    @SerializedName("otk_loan_id")
    var otkLoanId: Int = 0,
    @SerializedName("audiobook")
    var audiobook: QuaneRelAudiobookResponse? = null,
    @SerializedName("checkout")
    var checkout: QuaneRelCheckoutResponse? = null
)
