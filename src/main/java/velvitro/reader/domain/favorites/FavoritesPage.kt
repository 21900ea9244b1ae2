/*
 * A page of favourite records with a total count.
 */
package velvitro.reader.domain.favorites

data class FavoritesPage(
    val total: Int,
    val records: List<FavoriteRecord>
)
