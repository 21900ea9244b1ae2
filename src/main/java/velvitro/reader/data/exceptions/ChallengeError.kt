package velvitro.reader.data.exceptions

/**
 * The form field a new challenge was refused for.
 */
enum class ChallengeError {
    EmptyTitle,
    NoBooksGoal,
    ExpiredDate
}
