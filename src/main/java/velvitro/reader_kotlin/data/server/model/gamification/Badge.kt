package velvitro.reader_kotlin.data.server.model.gamification

import com.google.gson.annotations.SerializedName

/**
 * A badge and the patron's progress towards it (badgeStats of totalValue).
 */
data class Badge(
    @SerializedName("profileId") var profileId: Int? = null,
    @SerializedName("id") var id: Int? = null,
    @SerializedName("title") var title: String? = null,
    @SerializedName("subtitle") var subtitle: String? = null,
    @SerializedName("description") var description: String? = null,
    @SerializedName("ratings") var ratings: Int? = null,
    @SerializedName("badgeStats") var badgeStats: Int? = null,
    @SerializedName("totalValue") var totalValue: Int? = null
)
