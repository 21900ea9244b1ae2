/*
 * Holds the form state for creating a reading challenge and turns user clicks into LiveData
 * updates that the screen observes. The type-tag handlers set the chosen ChallengeType and swap
 * the background, text colour and prompt resource IDs of the two tags. Info, cancel and calendar
 * clicks post SingleEvent flags. The date picker result comes back through setEndDateValue. On
 * submit, onClickAddChallenge passes title, type, endDate, amount and frequency to the
 * addChallenge command in the view model's scope and reports the outcome through the viewState
 * StateFlow.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.databinding3.SingleEvent
import app.records.pages.RecordPageCommand
import es.velvitro.digitalbaseltd.R
import java.text.DateFormat
import java.util.Locale
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.data.exceptions.ChallengeException
import velvitro.reader.domain.challenge.ChallengeType
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * addChallenge is invoked like a function with the form values, and the flow it returns is
 * collected once per submit.
 */
class AddChallengeViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val addChallenge: RecordPageCommand
) : ScopedViewModel(uiDispatcher) {

    var title = ""
    var type = ChallengeType.READING_TIME_CHALLENGE
    /**
     * Epoch milliseconds of the chosen end date; stays 0 until setEndDateValue is called.
     */
    var endDate = 0L
    /**
     * Raw text of the target amount, converted only at submit, where empty or non-numeric text
     * such as "12a" becomes 0.
     */
    var amount = "0"
    /**
     * Always DAY here; the unit sent with the challenge comes from frequency.
     */
    val timeUnit = ChallengeTimeUnit.DAY
    /**
     * Index of the selected frequency option, which getFrequencySelected maps to a time unit.
     */
    var frequency = 0
    /**
     * 1 gives WEEK and 2 gives MONTH, while 0 or any out-of-range index such as 5 or -1 falls back
     * to DAY.
     */
    fun getFrequencySelected() = when (frequency) {
        0 -> ChallengeTimeUnit.DAY
        1 -> ChallengeTimeUnit.WEEK
        2 -> ChallengeTimeUnit.MONTH
        else -> ChallengeTimeUnit.DAY
    }

    /**
     * Display label for the end date, set together with the endDate field.
     */
    private val _mutableEndDate = MutableLiveData<String>()
    val mutableEndDate: LiveData<String> = _mutableEndDate

    /**
     * Drawable and colour resource IDs for the hours tag. The title tag has a matching pair below,
     * and each type handler marks one pair selected and the other not.
     */
    private val _mutableBkgTypeHours = MutableLiveData<Int>()
    val mutableBkgTypeHours: LiveData<Int> = _mutableBkgTypeHours
    private val _mutableTextTypeHours = MutableLiveData<Int>()
    val mutableTextTypeHours: LiveData<Int> = _mutableTextTypeHours

    private val _mutableBkgTypeTitle = MutableLiveData<Int>()
    val mutableBkgTypeTitle: LiveData<Int> = _mutableBkgTypeTitle
    private val _mutableTextTypeTitle = MutableLiveData<Int>()
    val mutableTextTypeTitle: LiveData<Int> = _mutableTextTypeTitle

    /**
     * String resource ID of the amount prompt, which depends on the selected challenge type.
     */
    private val _mutablePromptTarget = MutableLiveData<Int>()
    val mutablePromptTarget: LiveData<Int> = _mutablePromptTarget

    /**
     * Dialog and navigation triggers, each posted as a new SingleEvent whenever the matching
     * handler runs.
     */
    private val _showCalendar = MutableLiveData<SingleEvent<Boolean>>()
    val showCalendar: LiveData<SingleEvent<Boolean>> = _showCalendar

    private val _showInfoCheckoutTitlesChallenge = MutableLiveData<SingleEvent<Boolean>>()
    val showInfoCheckoutTitlesChallenge: LiveData<SingleEvent<Boolean>> =
        _showInfoCheckoutTitlesChallenge

    private val _showInfoReadingTimeChallenge = MutableLiveData<SingleEvent<Boolean>>()
    val showInfoReadingTimeChallenge: LiveData<SingleEvent<Boolean>> =
        _showInfoReadingTimeChallenge

    private val _showInfoTitlesReadChallenge = MutableLiveData<SingleEvent<Boolean>>()
    val showInfoTitlesReadChallenge: LiveData<SingleEvent<Boolean>> = _showInfoTitlesReadChallenge

    private val _cancelPressed = MutableLiveData<SingleEvent<Boolean>>()
    val cancelPressed: LiveData<SingleEvent<Boolean>> = _cancelPressed

    private val _showSpecificError = MutableLiveData<SingleEvent<ChallengeException>>()
    val showSpecificError: LiveData<SingleEvent<ChallengeException>> = _showSpecificError

    private val _showGenericError = MutableLiveData<SingleEvent<Boolean>>()
    val showGenericError: LiveData<SingleEvent<Boolean>> = _showGenericError

    /**
     * Outcome of the latest submit. It starts as Initial and is replaced by Success or an error
     * state inside onClickAddChallenge.
     */
    private val _viewState: MutableStateFlow<ViewState> = MutableStateFlow(ViewState.Initial)
    val viewState: StateFlow<ViewState> get() = _viewState;

    /**
     * Scope setup runs at construction so onClickAddChallenge has a scope to launch into.
     * onCleared tears the scope down before the base class cleanup.
     */
    init {
        initScope()
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    /**
     * Posts the info event for the current type; any other ChallengeType posts nothing.
     */
    fun onClickInfo() {
        when (type) {
            ChallengeType.CHECKOUT_TITLES_CHALLENGE -> {
                _showInfoCheckoutTitlesChallenge.value = SingleEvent(true)
            }
            ChallengeType.READING_TIME_CHALLENGE -> {
                _showInfoReadingTimeChallenge.value = SingleEvent(true)
            }
            ChallengeType.TITLES_READ_CHALLENGE -> {
                _showInfoTitlesReadChallenge.value = SingleEvent(true)
            }
            else -> {
            }
        }
    }

    fun onClickCancel() {
        _cancelPressed.value = SingleEvent(true)
    }

    fun onClickCalendar() {
        _showCalendar.value = SingleEvent(true)
    }

    /**
     * Formats the epoch millis as a medium-length date in the device's default locale for display
     * and keeps the raw value for submit.
     */
    fun setEndDateValue(endDate: Long) {
        val format = DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault())
        _mutableEndDate.value = format.format(endDate)
        this.endDate = endDate;
    }

    /**
     * Clears the title tag before selecting the hours tag so only one tag shows as selected, then
     * switches the amount prompt to hours.
     */
    fun onClickTypeNumberHours() {
        type = ChallengeType.READING_TIME_CHALLENGE
        typeTitleUnSelected()
        typeHoursSelected()
        _mutablePromptTarget.value = R.string.CHALLENGES_CREATION_NUMHOURS
    }

    /**
     * Same steps as onClickTypeNumberHours with the roles of the two tags swapped.
     */
    fun onClickTypeTitleSelected() {
        type = ChallengeType.TITLES_READ_CHALLENGE
        typeHoursUnSelected()
        typeTitleSelected()
        _mutablePromptTarget.value = R.string.CHALLENGES_CREATION_NUMTITLES
    }

    private fun typeHoursSelected() {
        _mutableBkgTypeHours.value = R.drawable.background_onboarding_tag_selected
        _mutableTextTypeHours.value = R.color.color_04
    }

    private fun typeHoursUnSelected() {
        _mutableBkgTypeHours.value = R.drawable.background_onboarding_tag_not_selected
        _mutableTextTypeHours.value = R.color.text_color_default
    }

    private fun typeTitleSelected() {
        _mutableBkgTypeTitle.value = R.drawable.background_onboarding_tag_selected
        _mutableTextTypeTitle.value = R.color.color_04
    }

    private fun typeTitleUnSelected() {
        _mutableBkgTypeTitle.value = R.drawable.background_onboarding_tag_not_selected
        _mutableTextTypeTitle.value = R.color.text_color_default
    }

    fun onClickAddChallenge() {
        launch(coroutineContext) {
            addChallenge(
                title,
                type,
                endDate,
                amount.toIntOrNull() ?: 0,
                getFrequencySelected(),
            )
                .onStart {}
                .catch { g ->
                    if (g is ChallengeException) {
                        // This catch sees only failures thrown by the addChallenge flow, not by
                        // the collect block below. A ChallengeException becomes SpecificError and
                        // any other throwable becomes GenericError.
                        _viewState.value = ViewState.SpecificError(g)
                    } else {
                        _viewState.value = ViewState.GenericError(g)
                    }
                }
                .collect {
                    // Runs for each value the flow emits, and type is read again here, so the
                    // tracked event follows the type at emit time. Other types, such as
                    // CHECKOUT_TITLES_CHALLENGE, log no event but still set Success.
                    if (type == ChallengeType.TITLES_READ_CHALLENGE) {
                        AnalyticsTracker.getInstance().trackEvent("EVENT_CREATE_TITLES_READ_CHALLENGE")
                    } else if (type == ChallengeType.READING_TIME_CHALLENGE) {
                        AnalyticsTracker.getInstance().trackEvent("EVENT_CREATE_READING_TIME_CHALLENGE")
                    }
                    _viewState.value = ViewState.Success
                }
        }
    }

    /**
     * Initial means no submit has finished yet. Both error states carry the thrown exception, and
     * SpecificError's is typed as ChallengeException.
     */
    sealed class ViewState {
        object Initial : ViewState()
        object Success : ViewState()
        data class SpecificError(val error: ChallengeException) : ViewState()
        data class GenericError(val error: Throwable) : ViewState()
    }
}
