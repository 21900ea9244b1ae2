/*
 * Shows a form for adding or editing a reminder, with a name, days of the week and a 24-hour time
 * picker. newInstance stores the reminder id in the arguments, and onViewCreated passes it to the
 * view model's loadData. The view model's viewState then drives handleState, which fills the form
 * for editing or resets it for adding. On save, the form needs at least one selected day before it
 * builds a time and hands everything to the view model. Any isRefresh emission, or a cancel click,
 * notifies the listener and goes back, so setClosedListener must be called before either can
 * happen.
 */
package app.reminder.views

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.databinding2.ReminderBinding
import app.helpers.errors.ErrorHandler
import app.main.fragments.BaseActivity
import app.main.fragments.BaseToolbarFragment
import es.velvitro.digitalbaseltd.R
import kotlinx.coroutines.flow.collect
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader_kotlin.ui.reminder.viewmodels.SettingsAddReminderViewModel
import velvitro.reader_kotlin.ui.reminder.viewmodels.SettingsAddReminderViewModel.ViewState
import org.koin.androidx.viewmodel.ext.android.viewModel
import velvitro.reader_kotlin.utils.DateFormatter
import java.util.Calendar

class SettingsAddReminderFragment : BaseToolbarFragment() {

    private val viewModel: SettingsAddReminderViewModel by viewModel()

    /**
     * Kept across view recreations, so the binding is inflated only once and later calls to
     * onCreateView return the same root.
     */
    private var rootView: View? = null
    private lateinit var binding: ReminderBinding
    private var errorDialog: ErrorHandler? = null;
    /**
     * Set by handleState and passed to createOrUpdateAlarm, where it chooses between updating and
     * creating.
     */
    private var isEditing = false
    private lateinit var baseActivity: BaseActivity
    private lateinit var callback: OnDialogClosedListener

    companion object {
        /**
         * onViewCreated reads "args_reminder_id" with requireArguments, so a fragment built
         * without this factory throws there.
         */
        fun newInstance(id: Int): SettingsAddReminderFragment {
            val myFragment = SettingsAddReminderFragment()
            val args = Bundle()
            args.putInt("args_reminder_id", id)
            myFragment.arguments = args
            return myFragment
        }
    }

    fun setClosedListener(closedDialog: OnDialogClosedListener) {
        callback = closedDialog
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The hosting context must be a BaseActivity, or this cast throws a ClassCastException.
        baseActivity = context as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        if (rootView == null) {
            binding = ReminderBinding.inflate(inflater, container, false)
            binding.lifecycleOwner = this
            binding.viewModel = viewModel

            rootView = binding.root
            binding.timePicker.setIs24HourView(true)
        }
        // Bound to the view lifecycle, so collection pauses while stopped and is cancelled when
        // the view is destroyed; each new view gets its own collector.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                handleState(it)
            }
        }

        errorDialog = activity?.let { ErrorHandler(it) }
        setupClickListeners()
        observeRefresh()
        return rootView
    }

    private fun handleState(viewState: ViewState) {
        when (viewState) {
            is ViewState.Edit -> {
                // An Edit state whose isEdit is false or whose alarm is null only clears the days,
                // leaving the title and isEditing unchanged.
                if (viewState.isEdit && viewState.alarm != null) {
                    isEditing = true
                    setTitle(getString(R.string.STRING_REMINDERS_EDIT_ALARM), true)

                    binding.reminderName.setText(viewState.alarm.title)
                    binding.dayWidget.setDayOfWeek(viewState.alarm.days)

                    // From API 23 on, TimePicker exposes hour and minute, while older versions use
                    // currentHour and currentMinute; the save path makes the same split.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        binding.timePicker.run {
                            hour = DateFormatter.parseHour(viewState.alarm.time)
                            minute = DateFormatter.parseMinute(viewState.alarm.time)
                        }
                    } else {
                        binding.timePicker.run {
                            currentHour = DateFormatter.parseHour(viewState.alarm.time)
                            currentMinute = DateFormatter.parseMinute(viewState.alarm.time)
                        }
                    }

                } else {
                    binding.dayWidget.setSelectedDays(null)
                }
            }
            // Nothing on screen changes for Empty.
            ViewState.Empty -> {
            }
            ViewState.Adding -> {
                isEditing = false
                binding.dayWidget.setSelectedDays(null)
                setTitle(getString(R.string.STRING_REMINDERS_ADD_ALARM), true)

            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs each time the view is created, so the data is requested again after every view
        // recreation.
        viewModel.loadData(requireArguments().getInt("args_reminder_id"))
    }

    private fun setupClickListeners() {
        binding.addReminder.setOnClickListener { onSaveClick(it) }
        binding.cancelReminder.setOnClickListener { onCancelClick(it) }
    }

    private fun observeRefresh() {
        // The emitted value is ignored, so any emission reports a created reminder and leaves the
        // screen.
        viewModel.isRefresh.observe(viewLifecycleOwner) { refresh ->
            callback.onDialogClosed(true)
            baseActivity.onBackPressed()
        }
    }

    private fun onSaveClick(view: View?) {
        // A null or zero-length day selection shows an error, and nothing is sent to the view
        // model.
        if (binding.dayWidget.getDaySelected() == null || binding.dayWidget.getDaySelected().length == 0) {
            showErrorMessage(R.string.READING_REMINDERS_NO_DAYS_SELECTED)
        }else{
            AnalyticsTracker.getInstance().trackEvent("EVENT_CREATE_READING_REMINDER");

            // Starts from the current date and time, overrides hour and minute and clears seconds
            // and milliseconds. For example, picking 07:30 at 15:12:45 gives today
            // at 07:30:00, possibly earlier than now.
            val cal = Calendar.getInstance()
            cal.set(Calendar.SECOND, 0)
            cal.set(Calendar.MILLISECOND, 0)

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                cal.set(Calendar.HOUR_OF_DAY, binding.timePicker.hour)
                cal.set(Calendar.MINUTE, binding.timePicker.minute)
            } else {
                cal.set(Calendar.HOUR_OF_DAY, binding.timePicker.currentHour)
                cal.set(Calendar.MINUTE, binding.timePicker.currentMinute)
            }
            // Saved reminders are always marked enabled, and the days are passed exactly as the
            // day widget reports them.
            viewModel.createOrUpdateAlarm(
                timeMillis = cal.timeInMillis,
                title = binding.reminderName.text.toString(),
                enabled = true,
                days = binding.dayWidget.getDaySelected(),
                isEditing = isEditing
            )
        }
    }

    private fun onCancelClick(view: View?) {
        // Reports false, meaning no reminder was created, before going back.
        callback.onDialogClosed(false)
        baseActivity.onBackPressed()

    }

    /**
     * Implemented by the caller of setClosedListener; the Boolean is true after a save and false
     * after a cancel.
     */
    interface OnDialogClosedListener {
        fun onDialogClosed(reminderCreated: Boolean)
    }

}
