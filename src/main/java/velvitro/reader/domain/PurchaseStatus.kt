package velvitro.reader.domain

/**
 * State of a purchase suggestion. fromValue matches the names ignoring case; anything else is
 * WAITING.
 */
enum class PurchaseStatus {
    REFUSED,
    BOUGHT,
    WAITING;

    companion object {
        fun fromValue(value: String?): PurchaseStatus {
            return values().firstOrNull { it.name.equals(value, ignoreCase = true) } ?: WAITING
        }
    }
}
