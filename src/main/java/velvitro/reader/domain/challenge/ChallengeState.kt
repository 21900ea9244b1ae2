/*
 * Two challenge states parsed from strings.
 */
package velvitro.reader.domain.challenge

enum class ChallengeState constructor(private val type: String) {
    ON_GOING("ON_GOING"),
    FINISHED("FINISHED");

    companion object {
        /**
         * Matches the constant name ignoring case, so "on_going" gives ON_GOING. Null or
         * unrecognized input gives FINISHED.
         */
        fun fromString(stateValue: String?): ChallengeState {
            for (value in values()) {
                if (value.toString().equals(stateValue, ignoreCase = true)) {
                    return value
                }
            }
            return FINISHED
        }
    }
}
