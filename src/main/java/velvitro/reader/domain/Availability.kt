package velvitro.reader.domain

/**
 * Availability of one record (or one issue of it) for the current patron.
 */
data class Availability(
    val id: String,
    val recordId: String,
    val title: String,
    val author: String,
    val format: String,
    val startDate: Long,
    val type: String,
    val cover: String,
    val endDate: Long,
    val date: Long,
    val status: String,
    val copies: List<String> = emptyList(),
    val availableCopies: Int = 0
)
