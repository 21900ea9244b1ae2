package app.reminder.views

import android.content.Context
import android.util.AttributeSet
import android.widget.CheckBox
import android.widget.LinearLayout
import java.text.DateFormatSymbols
import java.util.Calendar

/**
 * The week days of a reading reminder, Monday first, one toggle each. The selection is written as
 * the reminder stores it: the day indexes (0 = Monday ... 6 = Sunday) joined by ':', e.g. "0:3".
 */
class DaysOfWeekView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    private val days: List<CheckBox>

    init {
        orientation = HORIZONTAL
        val names = DateFormatSymbols.getInstance().shortWeekdays
        val order = listOf(Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
            Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY)
        days = order.map { day -> CheckBox(context).also { it.text = names[day]; addView(it) } }
    }

    fun setDayOfWeek(selected: String) {
        setSelectedDays(selected.split(":").filter { it.isNotEmpty() }.map { it.toInt() })
    }

    fun setSelectedDays(selected: List<Int>?) {
        days.forEachIndexed { index, box -> box.isChecked = selected?.contains(index) == true }
    }

    fun getDaySelected(): String =
        days.indices.filter { days[it].isChecked }.joinToString(":")
}
