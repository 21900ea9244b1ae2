package app.ui.datepicker

import java.util.Calendar
import velvitro.reader.base.view.App

class DatePickerLauncher(
    selectedDate: Calendar,
    private val listener: DatePickerListener
) {

    interface DatePickerListener {
        fun onDateSelected(calendar: Calendar)
    }

    /**
     * Lazy, so one fragment instance is created and reused for every show() on this launcher.
     */
    private val dialog by lazy {
        DatePickerDialogFragment.create(selectedDate) { date ->
            listener.onDateSelected(date)
        }
    }

    fun show() {
        // Shown on whatever activity App reports as current at call time.
        // Ignored while this launcher's sheet is already on screen.
        if (dialog.isAdded) return
        dialog.showNow(App.getCurrentActivity().supportFragmentManager, "DatePickerDialogFragment")
    }

}
