package app.reader.feature.gamification.model

import velvitro.reader.domain.gamification.DomainBook

/**
 * One badge as shown: badgeValue of totalValue reached.
 */
data class ViewItem(
    val id: Int?,
    val title: String,
    val subtitle: String,
    val description: String,
    val badgeId: Int,
    val badgeValue: Int,
    val totalValue: Int,
    val kind: DomainBook.Kind
)
