/*
 * Fetches the current user's gamification data from a remote API and exposes it as cold flows that
 * run on the IO dispatcher. Each flow first reads the user id from the local file source and then
 * passes it to the remote call, so nothing is fetched until a flow is collected. The ranking flow
 * finds the user's own entry in two named ranking tables, and the badge flow regroups badges by
 * category id. The summary is read directly from the locally stored profile.
 */
package app.data.repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import app.data.source.LibraryApi
import app.data.source.LocalFileDataSource
import velvitro.reader.domain.gamification.GamificationInfo
import velvitro.reader.domain.gamification.GamificationRanking
import velvitro.reader.domain.gamification.RankingStats
import velvitro.reader.domain.gamification.StatisticsItem
import velvitro.reader.domain.gamification.StatisticsSummary

class GamificationRepository(
    private val remoteDataSource: LibraryApi,
    private val localFileDataSource: LocalFileDataSource
) {
    fun getResumeRanking(): Flow<GamificationRanking> = flow {
        val userId = localFileDataSource.getUserId()

        val ranking = remoteDataSource.getRanking(userId)

        // The user's row is the item whose title equals the user id; in these tables the item's id
        // is read as the position and its value as the points.
        val monthPartner = ranking["platformMonth"]?.items?.firstOrNull {
            it.title == localFileDataSource.getUserId()
        }

        val allTimePartner = ranking["platformAllTime"]?.items?.firstOrNull {
            it.title == localFileDataSource.getUserId()
        }

        // If the user has no row, both points and position fall back to 0; if the whole table is
        // absent, the total also becomes 0.
        val resumeMonth = RankingStats(
            points = monthPartner?.value ?: 0,
            position = monthPartner?.id ?: 0,
            totalPartner = ranking["platformMonth"]?.itemsCount ?: 0,
        )

        val resumeAllTime = RankingStats(
            points = allTimePartner?.value ?: 0,
            position = allTimePartner?.id ?: 0,
            totalPartner = ranking["platformAllTime"]?.itemsCount ?: 0,
        )

        emit(
            GamificationRanking(
                resumeMonth = resumeMonth,
                resumeAllTime = resumeAllTime,
                details = ranking
            )
        )

    }.flowOn(Dispatchers.IO)

    fun getScoreDetails(period: String): Flow<List<StatisticsItem>> = flow {
        val userId = localFileDataSource.getUserId()

        emit(
            remoteDataSource.getStatistics(
                userId,
                period
            )
        )
    }.flowOn(Dispatchers.IO)

    fun loadBadges(): Flow<List<StatisticsSummary>> = flow {
        val resume = arrayListOf<StatisticsSummary>()
        val userId = localFileDataSource.getUserId()

        val badges = remoteDataSource.getBadges(
            userId
        )

        // groupBy keeps categories in the order they first appear, so ids [2, 0, 2] give
        // CATEGORY_2 then CATEGORY_0. Ids outside 0 to 5 map to CATEGORY_UNK, and each distinct
        // unknown id gets its own summary.
        badges.groupBy { it.categoryId }.forEach { (categoryId, boooks) ->
            resume.add(
                StatisticsSummary(
                    category = when (categoryId) {
                        0 -> StatisticsSummary.Category.CATEGORY_0
                        1 -> StatisticsSummary.Category.CATEGORY_1
                        2 -> StatisticsSummary.Category.CATEGORY_2
                        3 -> StatisticsSummary.Category.CATEGORY_3
                        4 -> StatisticsSummary.Category.CATEGORY_4
                        5 -> StatisticsSummary.Category.CATEGORY_5
                        else -> StatisticsSummary.Category.CATEGORY_UNK
                    },
                    items = boooks
                )
            )
        }

        // An empty badge list emits an empty list.
        emit(resume)
    }.flowOn(Dispatchers.IO)

    /**
     * Unlike the other methods, this is not a flow and runs on the caller's thread.
     */
    fun getSummary(): GamificationInfo {
        return localFileDataSource.getUserProfile()
    }
}
