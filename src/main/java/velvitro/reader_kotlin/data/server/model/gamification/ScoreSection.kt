/*
 * One section of ScoreDetail with its title, points and quantity; absent numbers read as 0.
 */
package velvitro.reader_kotlin.data.server.model.gamification

import com.google.gson.annotations.SerializedName

data class ScoreSection(
    @SerializedName("title") var title: String = "",
    @SerializedName("points") var points: Int = 0,
    @SerializedName("quantity") var quantity: Int = 0
)
