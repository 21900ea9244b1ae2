package velvitro.reader.domain.gamification

/**
 * Points earned by one kind of activity.
 */
data class StatisticsItem(
    val kind: Kind,
    val title: String,
    val points: Int,
    val quantity: Int
) {
    enum class Kind {
        CHECKOUTS,
        RATINGS,
        CONSUMED,
        COMMENTS
    }
}
