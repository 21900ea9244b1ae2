package app.storage

import android.content.Context
import app.data.source.Availability

class HiddenHoldsSettings(private val context: Context) : Availability {
    /**
     * Read from a boolean resource on every access, so resource qualifiers decide the value.
     */
    override val isAvailable: Boolean
        get() = context.resources.getBoolean(es.velvitro.digitalbaseltd.R.bool.hiddenHolds)
}
