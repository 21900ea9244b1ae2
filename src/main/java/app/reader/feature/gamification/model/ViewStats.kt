package app.reader.feature.gamification.model

import velvitro.reader.domain.gamification.StatisticsItem

/**
 * Points of one kind of activity as shown.
 */
data class ViewStats(
    val title: String,
    val icon: StatisticsItem.Kind,
    val points: Int,
    val quantity: Int
)
