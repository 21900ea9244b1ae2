/*
 * Time units for challenges, parsed from strings, with NO_TIME_UNIT as the catch-all.
 */
package velvitro.reader.domain.challenge

enum class ChallengeTimeUnit constructor(value: String) {
    DAY("DAY"),
    WEEK("WEEK"),
    MONTH("MONTH"),
    NO_TIME_UNIT("NO_TIME_UNIT");

    companion object {
        /**
         * Compares each constant name ignoring case, so "week" gives WEEK. Null or any unmatched
         * string falls through to NO_TIME_UNIT.
         */
        fun fromString(stateValue: String?): ChallengeTimeUnit {
            for (value in ChallengeTimeUnit.values()) {
                if (value.toString().equals(stateValue, ignoreCase = true)) {
                    return value
                }
            }
            return NO_TIME_UNIT
        }
    }
}
