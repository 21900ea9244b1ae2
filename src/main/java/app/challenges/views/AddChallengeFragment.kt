/*
 * Runs the screen for creating a challenge. It inflates a data-bound layout wired to
 * AddChallengeViewModel, collects the view model's viewState flow, and observes its one-shot
 * LiveData events to open the end-date picker, show info dialogs, leave on cancel or report
 * errors. The default date for the picker comes from the frequency selected in the view model, and
 * the date the user picks goes back through setEndDateValue. A validation error gives the failing
 * field an error background, and the next text change in that field switches it back to the active
 * background.
 */
package app.challenges.views

import android.content.DialogInterface
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import app.databinding2.AddChallengeBaseBinding
import app.databinding3.SingleEvent
import app.main.fragments.BaseToolbarFragment
import es.velvitro.digitalbaseltd.R
import java.util.Calendar
import kotlinx.coroutines.flow.collect
import velvitro.reader.base.view.App
import velvitro.reader.data.exceptions.ChallengeError
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader.utils.AppUtils
import velvitro.reader.utils.data.AnalyticsTracker
import app.ui.datepicker.FrequencyAdapter
import velvitro.reader.utils.widgets.calendar.CalendarBottomSheetDialog
import velvitro.reader.utils.widgets.calendar.CalendarTabletDialog
import velvitro.reader_kotlin.ui.challenges.viewmodels.AddChallengeViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class AddChallengeFragment : BaseToolbarFragment() {

    /**
     * Assigned in onCreateView, so every setup method that touches the views must run after it, as
     * onViewCreated does.
     */
    private lateinit var binding: AddChallengeBaseBinding
    private var frequencyAdapter: FrequencyAdapter? = null
    /**
     * Held only in this field and run only when viewState is Success, just before the screen goes
     * back; when it is null, success just goes back.
     */
    private var onCreationSuccess: (() -> Unit)? = null
    private val viewModel: AddChallengeViewModel by viewModel()
    /**
     * Blocks a second picker while one is open, but only the tablet path sets and clears it, so
     * the bottom-sheet path never checks or changes it.
     */
    private var isCalendarShowing = false

    companion object {
        fun newInstance(): AddChallengeFragment = AddChallengeFragment()
    }

    private fun computeDefaultEndDate(): Long {
        val calendar = Calendar.getInstance()
        // Adds one unit of the selected frequency to the current time, so WEEK selected on the 3rd
        // of a month gives the same clock time on the 10th; any other value, including null,
        // returns the current time with nothing added.
        when (viewModel.getFrequencySelected()) {
            ChallengeTimeUnit.DAY -> calendar.add(Calendar.DAY_OF_YEAR, 1)
            ChallengeTimeUnit.WEEK -> calendar.add(Calendar.WEEK_OF_YEAR, 1)
            ChallengeTimeUnit.MONTH -> calendar.add(Calendar.MONTH, 1)
            else -> return Calendar.getInstance().timeInMillis
        }
        return calendar.timeInMillis
    }

    private fun setupFrequencySpinner() {
        // The context passed here is App.getCurrentActivity(), not this fragment's context; the
        // entries come from the spinner_frequency string array.
        frequencyAdapter = FrequencyAdapter(
            App.getCurrentActivity(),
            R.layout.spinner_view_text_item,
            resources.getStringArray(R.array.spinner_frequency)
        ).apply {
            setDropDownViewResource(R.layout.spinner_drop_view_text_item)
        }
        binding.spFrequency.adapter = frequencyAdapter
    }

    /**
     * Each watcher sets its field back to the active background on any text change, which clears
     * the error background that renderViewState puts on the failing field.
     */
    private fun setupTextFieldListeners() {
        binding.etTitle.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                binding.etTitle.setBackgroundResource(R.drawable.text_box_rectangle_active)
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        binding.etAmount.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                binding.etAmount.setBackgroundResource(R.drawable.text_box_rectangle_active)
            }

            override fun afterTextChanged(editable: Editable) {}
        })
        // tvEndDate is a display field, so its text changes when the data-bound end date changes,
        // such as after a date is picked, not from typing.
        binding.tvEndDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {
                binding.tvEndDate.setBackgroundResource(R.drawable.text_box_rectangle_active)
            }

            override fun afterTextChanged(editable: Editable) {}
        })
    }

    private fun observeViewModel() {
        // Every observer below acts only when getContentIfNotHandled returns true; null or false
        // does nothing.
        viewModel.showCalendar.observe(
            viewLifecycleOwner
        ) { event: SingleEvent<Boolean> ->
            val selected = event.getContentIfNotHandled()
            if (selected != null && selected) {
                showDatePicker()
            }
        }

        viewModel.showInfoCheckoutTitlesChallenge.observe(
            viewLifecycleOwner
        ) { event: SingleEvent<Boolean> ->
            val selected = event.getContentIfNotHandled()
            if (selected != null && selected) {
                // All three info observers log this same analytics event and differ only in which
                // explanation string their dialog shows.
                AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGES_INFO")
                showPositiveDialog(
                    R.string.CHALLENGES_JOIN,
                    R.string.CHALLENGES_INFO_TYPE_CHECKOUTS,
                    R.string.REUSABLE_KEY_ACCEPT
                ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
            }
        }

        viewModel.showInfoReadingTimeChallenge.observe(
            viewLifecycleOwner
        ) { event: SingleEvent<Boolean> ->
            val selected = event.getContentIfNotHandled()
            if (selected != null && selected) {
                AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGES_INFO")
                showPositiveDialog(
                    R.string.CHALLENGES_JOIN,
                    R.string.CHALLENGES_INFO_TYPE_HOURS,
                    R.string.REUSABLE_KEY_ACCEPT
                ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
            }
        }

        viewModel.showInfoTitlesReadChallenge.observe(
            viewLifecycleOwner
        ) { event: SingleEvent<Boolean> ->
            val selected = event.getContentIfNotHandled()
            if (selected != null && selected) {
                AnalyticsTracker.getInstance().trackEvent("EVENT_CHALLENGES_INFO")
                showPositiveDialog(
                    R.string.CHALLENGES_JOIN,
                    R.string.CHALLENGES_INFO_TYPE_TITLES,
                    R.string.REUSABLE_KEY_ACCEPT
                ) { dialogInterface: DialogInterface, _: Int -> dialogInterface.dismiss() }
            }
        }

        viewModel.cancelPressed.observe(
            viewLifecycleOwner
        ) { event: SingleEvent<Boolean> ->
            val selected = event.getContentIfNotHandled()
            if (selected != null && selected) {
                AnalyticsTracker.getInstance().trackEvent("EVENT_CANCEL_CHALLENGE_CREATION")
                // Cancel leaves through the activity's back handling and does not call
                // onCreationSuccess.
                requireActivity().onBackPressed()
            }
        }

        viewModel.showGenericError.observe(
            viewLifecycleOwner
        ) { event: SingleEvent<Boolean> ->
            val selected = event.getContentIfNotHandled()
            if (selected != null && selected) {
                showErrorMessage(R.string.REUSABLE_KEY_GENERIC_ERROR)
            }
        }
    }

    private fun showDatePicker() {
        // Does nothing while the activity is missing or finishing, or while a tablet picker is
        // already open.
        if (activity != null && !activity!!.isFinishing) {
            if (!isCalendarShowing) {
                val defaultDateToShow = computeDefaultEndDate()
                if (AppUtils.isTablet()) {
                    isCalendarShowing = true
                    val calendarTabletDialog = CalendarTabletDialog(
                        object : CalendarTabletDialog.Listener {
                            override fun onDateSelected(dateSelected: Long) {
                                isCalendarShowing = false
                                viewModel.setEndDateValue(dateSelected)
                            }

                            override fun onDismissed() {
                                isCalendarShowing = false
                            }
                        },
                        defaultDateToShow
                    )
                    // Not cancelable, so a back press or a touch outside does not close it and a
                    // date has to be chosen through the dialog's own controls.
                    calendarTabletDialog.isCancelable = false
                    calendarTabletDialog.show(activity!!.supportFragmentManager, "Dialog")
                } else {
                    // The bottom-sheet version only forwards the picked date and does not read or
                    // set isCalendarShowing.
                    val calendarBottomSheetDialog = CalendarBottomSheetDialog(
                        { viewModel.setEndDateValue(it) },
                        defaultDateToShow
                    )
                    calendarBottomSheetDialog.isCancelable = false
                    calendarBottomSheetDialog.show(
                        activity!!.supportFragmentManager,
                        "Dialog"
                    )
                }
            }
        }
    }

    /**
     * Both error states show the same creation error message; SpecificError also focuses the
     * failing field and marks it. Success runs the callback and then goes back, and any other
     * state changes nothing.
     */
    fun renderViewState(viewState: AddChallengeViewModel.ViewState) {
        if (viewState is AddChallengeViewModel.ViewState.GenericError) {
            showErrorMessage(R.string.CHALLENGES_CREATION_ERROR)
        } else if (viewState is AddChallengeViewModel.ViewState.SpecificError) {
            val error = viewState.error.fieldError

            showErrorMessage(R.string.CHALLENGES_CREATION_ERROR)

            // Any fieldError other than these three gets only the message, with no field focused
            // or marked.
            when(error) {
                ChallengeError.EmptyTitle -> {
                    binding.etTitle.requestFocus()
                    binding.etTitle.setBackgroundResource(R.drawable.text_box_rectangle_error)
                }
                ChallengeError.NoBooksGoal -> {
                    binding.etAmount.requestFocus()
                    binding.etAmount.setBackgroundResource(R.drawable.text_box_rectangle_error)
                }
                ChallengeError.ExpiredDate -> {
                    binding.tvEndDate.requestFocus()
                    binding.tvEndDate.setBackgroundResource(R.drawable.text_box_rectangle_error)
                }
            }
        } else if (viewState == AddChallengeViewModel.ViewState.Success) {
            onCreationSuccess?.invoke()
            requireActivity().onBackPressed()
        }
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddChallengeBaseBinding.inflate(inflater, container, false)
        // Giving the layout the view model lets its bindings read and call it, and the lifecycle
        // owner lets bound LiveData refresh the views; the owner here is the fragment, not
        // viewLifecycleOwner.
        binding.viewModel = viewModel
        binding.lifecycleOwner = this

        return binding.root
    }

    public override fun onDestroyView() {
        // Unbinding before super detaches the binding from the view model and views while the view
        // is being destroyed.
        binding.unbind()
        super.onDestroyView()
    }

    /**
     * Must be set before creation succeeds, because renderViewState reads it only at that moment.
     */
    fun setOnCreationSuccess(callback: (() -> Unit)?) {
        this.onCreationSuccess = callback
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Collection is tied to the view lifecycle: it suspends while the view is below STARTED
        // and is cancelled when the view is destroyed, so renderViewState never runs without a
        // view.
        viewLifecycleOwner.lifecycleScope.launchWhenStarted {
            viewModel.viewState.collect {
                renderViewState(it)
            }
        }

        // Runs after onCreateView has set binding, so the spinner, the watchers and the observers
        // all attach to live views.
        setupFrequencySpinner()
        setupTextFieldListeners()
        observeViewModel()
    }
}
