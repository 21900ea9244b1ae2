/*
 * Gson-mapped record of one registered device.
 */
package velvitro.reader_kotlin.data.server.devices

import com.google.gson.annotations.SerializedName

/**
 * With id and deviceId lacking defaults there is no no-argument constructor, so Gson skips the
 * constructor: defaults are not applied and id or deviceId may be null.
 */
data class RegistrationActiveDevice(
    @SerializedName("deviceName") val deviceName: String? = null,
    @SerializedName("id") val id: String,
    @SerializedName("clientCode") val clientCode: String? = null,
    @SerializedName("userId") val userId: String? = null,
    @SerializedName("deviceModel") val deviceModel: String? = null,
    @SerializedName("active") val active: Boolean = false,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("publicKey") val publicKey: String? = null,
    @SerializedName("signature") val signature: String? = null
)
