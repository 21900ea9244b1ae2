package velvitro.reader_kotlin.utils

import android.content.Context
import android.content.res.Configuration
import android.view.View
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale

/**
 * Date texts of the lists and the small view helpers the screens share.
 */
object DateFormatter {

    fun format(time: Long): String = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(Date(time))

    // The hour and minute of a reminder's time, in the device's time zone.
    fun parseHour(time: Long): Int = Calendar.getInstance().apply { timeInMillis = time }[Calendar.HOUR_OF_DAY]

    fun parseMinute(time: Long): Int = Calendar.getInstance().apply { timeInMillis = time }[Calendar.MINUTE]

    // A title or author as the lists show it: without the blanks the server leaves around it.
    fun format(text: String): String = text.trim()

    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    fun hide(view: View) {
        view.visibility = View.GONE
    }

    fun isTablet(context: Context): Boolean =
        (context.resources.configuration.screenLayout and Configuration.SCREENLAYOUT_SIZE_MASK) >=
                Configuration.SCREENLAYOUT_SIZE_LARGE
}
