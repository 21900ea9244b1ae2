/*
 * Reports availability from a boolean resource in the app's resources, read again on every call.
 */
package app.storage

import android.content.Context
import app.data.source.AvailabilityCheck

class HiddenHoldsSettings(private val context: Context) : AvailabilityCheck {
    override fun isAvailable(): Boolean =
        context.resources.getBoolean(es.velvitro.digitalbaseltd.R.bool.hiddenHolds)
}
