/*
 * Puts a Category value together with its DomainBook badges. The enum has six numbered categories
 * plus CATEGORY_UNK.
 */
package velvitro.reader.domain.gamification

/**
 * The badges of one category.
 */
data class StatisticsSummary(
    val category: Category,
    val items: List<DomainBook>
) {
    enum class Category {
        CATEGORY_0,
        CATEGORY_1,
        CATEGORY_2,
        CATEGORY_3,
        CATEGORY_4,
        CATEGORY_5,
        CATEGORY_UNK
    }
}
