package app.core.usecases.gamification

import app.data.repository.GamificationRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.gamification.GamificationInfo
import velvitro.reader.domain.gamification.GamificationRanking
import velvitro.reader.domain.gamification.StatisticsItem
import velvitro.reader.domain.gamification.StatisticsSummary

/**
 * The patron's ranking, score detail, badges and the texts of the info screen.
 */
class GetGamificationUseCase(
    private val repository: GamificationRepository
) {
    fun getRanking(): Flow<GamificationRanking> = repository.getResumeRanking()

    /**
     * period is a month "yyyy-MM"; any other value asks for the whole time.
     */
    fun getScoreDetails(period: String): Flow<List<StatisticsItem>> = repository.getScoreDetails(period)

    fun getBadges(): Flow<List<StatisticsSummary>> = repository.loadBadges()

    fun getSummary(): GamificationInfo = repository.getSummary()
}
