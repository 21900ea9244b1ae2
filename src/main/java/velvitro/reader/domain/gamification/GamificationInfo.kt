package velvitro.reader.domain.gamification

/**
 * The texts of the gamification info screen.
 */
data class GamificationInfo(
    val title: String,
    val paragraph1: String,
    val paragraph2: String,
    val paragraph3: String,
    val paragraph4: String,
    val paragraph5: String
)
