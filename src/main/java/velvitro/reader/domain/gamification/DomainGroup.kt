package velvitro.reader.domain.gamification

/**
 * A ranking (e.g. of the month or of all time); itemsCount is the server's total.
 */
data class DomainGroup(
    val groupTitle: String,
    val itemsCount: Int,
    val items: List<DomainEntry>
)
