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
import velvitro.reader_kotlin.data.server.model.gamification.Badge
import velvitro.reader_kotlin.data.server.model.gamification.ScoreDetail
import velvitro.reader_kotlin.data.server.model.gamification.ServerBookItem
import velvitro.reader_kotlin.data.server.model.gamification.ServerGroupResponse

/**
 * Only sections present in the response become items, always in the order checkouts, ratings,
 * consumed, comments. If every section is null the list is empty.
 */
fun ScoreDetail.toStatsList(): List<StatisticsItem> {
    val list = mutableListOf<StatisticsItem>()
    checkouts?.let { list.add(StatisticsItem(StatisticsItem.Kind.CHECKOUTS, it.title, it.points, it.quantity)) }
    ratings?.let { list.add(StatisticsItem(StatisticsItem.Kind.RATINGS, it.title, it.points, it.quantity)) }
    consumed?.let { list.add(StatisticsItem(StatisticsItem.Kind.CONSUMED, it.title, it.points, it.quantity)) }
    comments?.let { list.add(StatisticsItem(StatisticsItem.Kind.COMMENTS, it.title, it.points, it.quantity)) }
    return list
}

/**
 * The kind is read from the raw ratings field, not the defaulted one. A null ratings gives UNIQUE;
 * any value, including 0, gives RECURRENT.
 */
fun Badge.toDomainBook(): DomainBook = DomainBook(
    profileId = profileId,
    id = id ?: 0,
    title = title ?: "",
    subtitle = subtitle ?: "",
    description = description ?: "",
    ratings = ratings ?: 0,
    badgeStats = badgeStats ?: 0,
    totalValue = totalValue ?: 0,
    badgeType = if (ratings == null) DomainBook.Kind.UNIQUE else DomainBook.Kind.RECURRENT
)

/**
 * itemsCount comes from the server total, not from items.size, so the two can differ. A null
 * contributors map only makes every contributor empty.
 */
fun ServerGroupResponse.toDomainGroup(contributors: Map<String, String>?): DomainGroup = DomainGroup(
    groupTitle = title ?: "",
    itemsCount = total ?: 0,
    items = items?.map { it.toDomainEntry(contributors) } ?: emptyList()
)

/**
 * The contributor is looked up by title. A null title or a missing key gives "". The author
 * carries the title as its id, with an empty name and job.
 */
fun ServerBookItem.toDomainEntry(contributors: Map<String, String>?): DomainEntry = DomainEntry(
    id = id ?: 0,
    title = title ?: "",
    value = value ?: 0,
    contributor = contributors?.get(title) ?: "",
    author = DomainContributor(
        id = title ?: "",
        name = "",
        job = ""
    )
)

fun DomainEntry.toViewEntry(): ViewEntry = ViewEntry(
    id = id,
    title = title,
    value = contributor,
    contributor = author.id,
    job = author.name,
    count = value,
)

fun DomainGroup.toViewGroup(): ViewGroup = ViewGroup(
    items = items.map { it.toViewEntry() }
)

/**
 * Badges keep their server order; the total is taken from status.
 */
fun StatisticsSummary.toViewList(): ViewList = ViewList(
    totalValue = status,
    items = badges.map { it.toViewItem() }
)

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
