package velvitro.reader.domain.gamification

/**
 * The patron's place in the monthly and all-time rankings, with the rankings themselves.
 */
data class GamificationRanking(
    val resumeMonth: RankingStats,
    val resumeAllTime: RankingStats,
    val details: Map<String, DomainGroup?>
)
