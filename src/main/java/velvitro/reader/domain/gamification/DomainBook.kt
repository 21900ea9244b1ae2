package velvitro.reader.domain.gamification

/**
 * A badge of the patron. badgeType is RECURRENT for badges that can be earned more than once.
 */
data class DomainBook(
    val profileId: Int?,
    val id: Int,
    val title: String,
    val subtitle: String,
    val description: String,
    val ratings: Int,
    val badgeStats: Int,
    val totalValue: Int,
    val badgeType: Kind,
    val categoryId: Int = 0
) {
    enum class Kind {
        UNIQUE,
        RECURRENT
    }
}
