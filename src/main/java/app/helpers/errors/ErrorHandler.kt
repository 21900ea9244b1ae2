package app.helpers.errors

import android.app.Activity

/**
 * The error dialog of a screen, prepared with the activity that will show it.
 */
class ErrorHandler(private val activity: Activity)
