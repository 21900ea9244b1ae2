package app.reader.feature.gamification.model

import velvitro.reader.domain.gamification.StatisticsSummary

/**
 * The badges of one category as shown.
 */
data class ViewList(
    val totalValue: StatisticsSummary.Category,
    val items: List<ViewItem>
)
