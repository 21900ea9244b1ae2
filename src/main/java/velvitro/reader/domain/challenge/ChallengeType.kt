/*
 * Challenge categories parsed from strings.
 */
package velvitro.reader.domain.challenge

enum class ChallengeType constructor(private val type: String) {
    READING_TIME_CHALLENGE("READING_TIME_CHALLENGE"),
    CHECKOUT_TITLES_CHALLENGE("CHECKOUT_TITLES_CHALLENGE"),
    TITLES_READ_CHALLENGE("TITLES_READ_CHALLENGE");

    companion object {
        /**
         * Matches the constant name ignoring case. Null or unknown input returns
         * READING_TIME_CHALLENGE, so bad input cannot be told apart from a real reading-time type.
         */
        fun fromString(stateValue: String?): ChallengeType {
            for (value in values()) {
                if (value.toString().equals(stateValue, ignoreCase = true)) {
                    return value
                }
            }
            return READING_TIME_CHALLENGE
        }
    }
}
