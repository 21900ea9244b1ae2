/*
 * Lists catalog kinds, each carrying a lowercase key and, for some kinds, a title string resource.
 * toString returns that key rather than the constant name, and fromName matches against the key
 * ignoring case, so the two round-trip. Null or unknown input falls back to GENERIC.
 */
package catalog.model

import androidx.annotation.StringRes
import es.velvitro.digitalbaseltd.R

enum class CatalogType(private val catalog: String) {
    JUST_ARRIVED("novedades"),
    MOST_VISITED("masvisitados"),
    MOST_VISITED_LAST_MONTH("masvisitadosultimos30dias"),
    MOST_POPULAR("masprestados"),
    MOST_POPULAR_LAST_MONTH("masprestadosultimos30dias"),
    FEATURED("destacados"),
    RECOMMENDED_FOR_YOU("recommendedForYou"),
    GENERIC("generic"),
    GENERIC_BY_SELECTION("genericBySelection"),
    GENERIC_BY_LIST_SELECTION("genericByListSelection");

    @StringRes
    fun getTitleRes(): Int {
        return if (this == JUST_ARRIVED) {
            R.string.STRING_CATALOGUE_TYPE_JUST_ARRIVED
        } else if (this == MOST_VISITED) {
            R.string.STRING_CATALOGUE_TYPE_MOST_VISITED
        } else if (this == MOST_VISITED_LAST_MONTH) {
            R.string.STRING_CATALOGUE_TYPE_MOST_VISITED_LAST_MONTH
        } else if (this == MOST_POPULAR) {
            R.string.STRING_CATALOGUE_TYPE_MOST_POPULAR
        } else if (this == MOST_POPULAR_LAST_MONTH) {
            R.string.STRING_CATALOGUE_TYPE_MOST_POPULAR_LAST_MONTH
        } else if (this == FEATURED) {
            R.string.STRING_CATALOGUE_TYPE_FEATURED
        } else if (this == RECOMMENDED_FOR_YOU) {
            R.string.STRING_CATALOGUE_TYPE_RECOMMENDED_FOR_YOU
        } else {
            R.string.STRING_HOLD_STATUS_WAITING
        }
    }

    /**
     * For example, MOST_POPULAR.toString() gives "masprestados"; fromName depends on this.
     */
    override fun toString(): String {
        return catalog
    }

    companion object {
        fun fromName(value: String?): CatalogType {
            // "NOVEDADES" gives JUST_ARRIVED. "JUST_ARRIVED" matches no key, so it gives GENERIC,
            // as null does.
            return values().firstOrNull { it.toString().equals(value, ignoreCase = true) } ?: GENERIC
        }
    }
}
