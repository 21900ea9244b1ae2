/*
 * Extension functions that convert gamification domain models into the gamification view models,
 * copying fields one by one with no filtering. toViewGroup and toViewList map their nested items
 * through toViewEntry and toViewItem.
 */
package velvitro.reader_kotlin.data.mapper.gamification

import app.reader.feature.gamification.model.ViewEntry
import app.reader.feature.gamification.model.ViewGroup
import app.reader.feature.gamification.model.ViewItem
import app.reader.feature.gamification.model.ViewList
import app.reader.feature.gamification.model.ViewStats
import velvitro.reader.domain.gamification.DomainBook
import velvitro.reader.domain.gamification.DomainEntry
import velvitro.reader.domain.gamification.DomainGroup
import velvitro.reader.domain.gamification.StatisticsItem
import velvitro.reader.domain.gamification.StatisticsSummary
import velvitro.reader.domain.user.DomainContributor

/**
 * Fields cross over: the entry's contributor fills value, its value fills count, and the author's
 * id and name fill contributor and job.
 */
fun DomainEntry.toViewEntry(): ViewEntry = ViewEntry(
    id = id,
    title = title,
    value = contributor,
    contributor = author.id,
    job = author.name,
    count = value,
)

/**
 * Keeps the items in their original order and count.
 */
fun DomainGroup.toViewGroup(): ViewGroup = ViewGroup(
    items = items.map { it.toViewEntry() }
)

/**
 * Badges keep their server order; the category goes in totalValue.
 */
fun StatisticsSummary.toViewList(): ViewList = ViewList(
    totalValue = category,
    items = items.map { it.toViewItem() }
)

/**
 * ratings becomes badgeId, badgeStats becomes badgeValue and badgeType becomes kind, while
 * profileId is used as the item id.
 */
fun DomainBook.toViewItem(): ViewItem = ViewItem(
    id = profileId,
    title = title,
    subtitle = subtitle,
    description = description,
    badgeId = ratings,
    badgeValue = badgeStats,
    totalValue = totalValue,
    kind = badgeType
)

fun StatisticsItem.toViewStats(): ViewStats = ViewStats(
    title = title,
    icon = kind,
    points = points,
    quantity = quantity
)
