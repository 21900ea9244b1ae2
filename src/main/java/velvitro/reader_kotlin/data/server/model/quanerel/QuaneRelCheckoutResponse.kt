/*
 * Gson model of the checkout object returned with a resource, holding loan identifiers and dates
 * as raw strings.
 */
package velvitro.reader_kotlin.data.server.model.quanerel

import com.google.gson.annotations.SerializedName

/**
 * Every field is nullable with a null default; checkin_date is untyped so it accepts any JSON
 * value, and interval_minutes is a string that callers must convert themselves.
 */
data class QuaneRelCheckoutResponse (
	@SerializedName("nubeplayer_url") val nubePlayerUrl : String? = null,
	@SerializedName("checkout_id") val checkoutId : String? = null,
	@SerializedName("account_id") val accountId : String? = null,
	@SerializedName("content_id") val contentId : String? = null,
	@SerializedName("license_id") val licenseId : String? = null,
	@SerializedName("checkin_date") val checkInDate : Any? = null,
	@SerializedName("modified_date") val modifiedDate : String? = null,
	@SerializedName("expiration_date") val expirationDate : String? = null,
	@SerializedName("external_listener_id") val externalListenerId : String? = null,
	@SerializedName("checkout_date") val checkoutDate : String? = null,
	@SerializedName("interval_minutes") val intervalMinutes : String? = null
)
