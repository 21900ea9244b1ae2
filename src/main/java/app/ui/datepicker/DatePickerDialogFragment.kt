/*
 * Shows a day-month-year picker as a bottom sheet, or as a plain dialog on large screens, and
 * passes the confirmed date to a callback. The start date and the callback arrive through the
 * constructor, so the fragment closes itself when the system recreates it. The view binding exists
 * only between onCreateView and onDestroyView.
 */
package app.ui.datepicker

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.generated.databinding.DatePickerSheetBinding
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import java.util.Calendar

class DatePickerDialogFragment(
    private val selectedDate: Calendar,
    val listener: (Calendar) -> Unit
) : BottomSheetDialogFragment() {

    /**
     * A no-argument form the system can use to recreate the fragment, which starts at the current
     * time with a callback that does nothing.
     */
    constructor() : this(Calendar.getInstance(), {})

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Recreated by the system: the listener cannot be restored, so close the sheet.
        if (savedInstanceState != null) dismiss()
    }

    companion object DatePickerDialogFactory {

        fun create(
            selectedDate: Calendar,
            listener: (Calendar) -> Unit
        ): DatePickerDialogFragment {
            return DatePickerDialogFragment(selectedDate, listener)
        }

    }

    private var binding: DatePickerSheetBinding? = null

    private fun getBinding(): DatePickerSheetBinding {
        return this.binding!!
    }

    private fun isLargeScreen(): Boolean {
        // Masks screenLayout with 15 (Configuration.SCREENLAYOUT_SIZE_MASK) and compares the
        // result with 3 (SCREENLAYOUT_SIZE_LARGE). Extra-large screens (4) therefore also get the
        // bottom sheet.
        return resources.configuration.screenLayout and 15 == 3
    }

    private fun onCancelClicked(fragment: DatePickerDialogFragment, dialogView: View?) {
        fragment.dismiss()
    }

    private fun onConfirmClicked(binding: DatePickerSheetBinding, fragment: DatePickerDialogFragment, view: View?) {
        val calendar = Calendar.getInstance()
        // Sets the year, month and day on a new Calendar, so the time of day stays at the moment
        // of confirming. The month is the picker's 0-based value, which is what Calendar expects.
        calendar[binding.datePicker.year, binding.datePicker.month] = binding.datePicker.dayOfMonth
        fragment.listener(calendar)
        fragment.dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return if (isLargeScreen()) {
            Dialog(requireContext(), theme)
        } else {
            BottomSheetDialog(requireContext(), theme)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        this.binding = DatePickerSheetBinding.inflate(inflater, container, false)
        return getBinding().root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        this.binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val binding: DatePickerSheetBinding = getBinding()
        binding.cancelButton.setOnClickListener { dialogView: View -> onCancelClicked(this, dialogView) }
        binding.confirmButton.setOnClickListener { confirmView: View ->
            onConfirmClicked(
                binding,
                this,
                confirmView
            )
        }
        // Dates later than the current moment cannot be picked.
        binding.datePicker.maxDate = Calendar.getInstance().timeInMillis
        // Starts at the date given by the caller.
        binding.datePicker.updateDate(selectedDate[Calendar.YEAR], selectedDate[Calendar.MONTH], selectedDate[Calendar.DAY_OF_MONTH])
    }

}
