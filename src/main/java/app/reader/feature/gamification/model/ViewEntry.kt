package app.reader.feature.gamification.model

/**
 * One ranking row as shown: value is the patron's display name, count the points.
 */
data class ViewEntry(
    val id: Int,
    val title: String,
    val value: String,
    val contributor: String,
    val job: String,
    val count: Int
)
