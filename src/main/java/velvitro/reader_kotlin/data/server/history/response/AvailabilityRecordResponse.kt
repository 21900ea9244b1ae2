/*
 * Models the availability data for a record, which Gson fills from JSON by binding each property
 * to the key named in its @SerializedName. Every constructor parameter has a default, so Kotlin
 * also gives the class a no-argument constructor, and any key missing from the response keeps its
 * default of 0, null or an empty list.
 */
package velvitro.reader_kotlin.data.server.history.response

import com.google.gson.annotations.SerializedName

data class AvailabilityRecordResponse(
    @SerializedName("recordId")
    val recordId: String? = null,
    @SerializedName("checkoutId")
    val checkoutId: String? = null,
    @SerializedName("totalCopies")
    val totalCopies: Int = 0,
    @SerializedName("availableCopies")
    val availableCopies: Int = 0,
    @SerializedName("holdsQueueSize")
    val holdsQueueSize: Int = 0,
    @SerializedName("notifiedHolds")
    val notifiedHolds: Int = 0,
    @SerializedName("totalCopiesBC")
    val totalCopiesBC: Int = 0,
    @SerializedName("availableCopiesBC")
    val availableCopiesBC: Int = 0,
    @SerializedName("estimatedWait")
    val estimatedWait: Int = 0,
    @SerializedName("availableIssueDates")
    val availableIssueDates: List<String> = ArrayList(),
    @SerializedName("formats")
    val formats: List<String> = ArrayList()
) {
    /**
     * Replaces the generated toString with a hand-built string labelled
     * GetAvailabilityRecordResponse; null ids print as the text null, and both lists print through
     * their own toString, e.g. formats=[a, b].
     */
    override fun toString(): String =
        "GetAvailabilityRecordResponse(recordId=" + recordId + ", checkoutId=" + checkoutId +
            ", totalCopies=" + totalCopies + ", availableCopies=" + availableCopies +
            ", holdsQueueSize=" + holdsQueueSize + ", notifiedHolds=" + notifiedHolds +
            ", totalCopiesBC=" + totalCopiesBC + ", availableCopiesBC=" + availableCopiesBC +
            ", estimatedWait=" + estimatedWait + ", availableIssueDates=" + availableIssueDates +
            ", formats=" + formats + ")"
}
