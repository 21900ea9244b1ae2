package app.reader.feature.gamification.model

/**
 * One ranking as shown.
 */
data class ViewGroup(
    val items: List<ViewEntry>
)
