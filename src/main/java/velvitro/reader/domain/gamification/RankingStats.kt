/*
 * Points, position and partner count for the month or all time.
 */
package velvitro.reader.domain.gamification

data class RankingStats(
    val points: Int,
    val position: Int,
    val totalPartner: Int
)
