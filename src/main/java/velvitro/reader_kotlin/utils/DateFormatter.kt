package velvitro.reader_kotlin.utils

import android.content.Context

/**
 * Small view helpers of the Kotlin screens.
 */
object DateFormatter {

    /**
     * The same test as AppUtils.isTablet: smallest width of 600 dp or more.
     */
    fun isTablet(context: Context): Boolean =
        context.resources.configuration.smallestScreenWidthDp >= 600
}
