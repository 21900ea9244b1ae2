/*
 * Account categories whose display text is their status label, which fromString also parses.
 * SCHOOL, CORPORATE and ACADEMIC count as institutional.
 */
package velvitro.reader.domain.config

enum class AccountType constructor(private val status: String) {
    CORPORATE("Corporate"),
    LIBRARY("Library"),
    ACADEMIC("Academic"),
    SCHOOL("School"), DEFAULT("Default");

    val isInstitutional: Boolean
        get() = when (this) {
            SCHOOL, CORPORATE, ACADEMIC -> true
            LIBRARY, DEFAULT -> false
            else -> false
        }

    /**
     * fromString compares against this, so it matches labels such as "Library" in any case rather
     * than the enum names. Changing a label changes parsing.
     */
    override fun toString(): String {
        return this.status
    }

    companion object {
        /**
         * Null or unmatched input yields DEFAULT.
         */
        fun fromString(stateValue: String?): AccountType {
            for (value in values()) {
                if (value.toString().equals(stateValue, ignoreCase = true)) {
                    return value
                }
            }
            return DEFAULT
        }
    }
}
