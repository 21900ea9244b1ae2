package velvitro.reader.domain.favorites

/**
 * A record the patron marked as favourite.
 */
data class FavoriteRecord(
    val id: String = "",
    val title: String = "",
    val author: String = "",
    val cover: String = "",
    val format: String = "",
    val date: Long = 0
)
