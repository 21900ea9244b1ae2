/*
 * Maps one ChallengeUi to the observable labels, resources and visibilities of an
 * active-challenges list item. bind calls the private setters in turn, and each writes its own
 * LiveData, except setDaysRemaining, which also sets the state circle's tint and visibility. The
 * description picks a string resource first by time unit, then by challenge type, then by whether
 * the amount is 1, and pairs it with the formatted end date. isTablet and typeView are fixed at
 * construction and affect only the created-by label.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import android.view.View

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digitalbaseltd.R

import challenges.ui.adapter.ActiveChallengesAdapter.ItemMode
import challenges.ui.model.ChallengeUi
import app.databinding3.LabelInfo

import java.text.DateFormat
import java.util.Locale

import velvitro.reader.domain.challenge.ChallengeState
import velvitro.reader.domain.challenge.ChallengeType
import velvitro.reader.domain.challenge.ChallengeTimeUnit
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class ItemActiveChallengeViewModel(val isTablet: Boolean,
                                   val typeView: ItemMode) : BaseViewModel() {

    companion object {
        /**
         * Milliseconds in 24 hours. Whole days are counted from this value with no calendar or
         * time-zone handling.
         */
        private const val DAY_AS_MILLIS = 86400000L
    }

    private val _name = MutableLiveData<String>()
    val name: LiveData<String> = _name

    private val _createdBy = MutableLiveData<Int>()
    val createdBy: LiveData<Int> = _createdBy

    private val _description = MutableLiveData<LabelInfo>()
    val description: LiveData<LabelInfo> = _description

    private val _icon = MutableLiveData<Int>()
    val icon: LiveData<Int> = _icon

    /**
     * A plain property read by the view. setProgress assigns it from the challenge target, and it
     * is 100 until the first bind.
     */
    var progressBarMax = 100
    private val _progressBarProgress = MutableLiveData<Int>()
    val progressBarProgress: LiveData<Int> = _progressBarProgress

    private val _startDate = MutableLiveData<String>()
    val startDate: LiveData<String> = _startDate

    private val _tintCircleState = MutableLiveData<Int>()
    val tintCircleState: LiveData<Int> = _tintCircleState

    private val _circleStateVisibility = MutableLiveData<Int>()
    val circleStateVisibility: LiveData<Int> = _circleStateVisibility

    private val _daysRemaining = MutableLiveData<LabelInfo>()
    val daysRemaining: LiveData<LabelInfo> = _daysRemaining

    private val _visibilityRemove = MutableLiveData<Int>()
    val visibilityRemove: LiveData<Int> = _visibilityRemove

    /**
     * Used for challenges with no time unit. Of the four lookups, only this one handles
     * CHECKOUT_TITLES_CHALLENGE, so the per-day, per-week and per-month lookups throw for that
     * type.
     */
    private fun getResourceDescriptionByType(type: ChallengeType, amount: Int) = when (type) {
        ChallengeType.READING_TIME_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_SPEND_1_HOUR
        } else {
            R.string.CHALLENGES_DESCRIPTION_SPEND_X_HOURS
        }
        ChallengeType.CHECKOUT_TITLES_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_BORROW_1_BOOK
        } else {
            R.string.CHALLENGES_DESCRIPTION_BORROW_X_BOOKS
        }
        ChallengeType.TITLES_READ_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_END_1_BOOK
        } else {
            R.string.CHALLENGES_DESCRIPTION_END_X_BOOKS
        }
        else -> throw IllegalStateException("Unexpected value: $type")
    }

    private fun getResourceDescriptionDayByType(type: ChallengeType, amount: Int) = when (type) {
        ChallengeType.READING_TIME_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_SPEND_1_HOUR_PER_DAY
        } else {
            R.string.CHALLENGES_DESCRIPTION_SPEND_X_HOURS_PER_DAY
        }
        ChallengeType.TITLES_READ_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_END_1_BOOK_PER_DAY
        } else {
            R.string.CHALLENGES_DESCRIPTION_END_X_BOOKS_PER_DAY
        }
        else -> throw IllegalStateException("Unexpected value: $type")
    }

    private fun getResourceDescriptionMonthByType(type: ChallengeType, amount: Int) = when (type) {
        ChallengeType.READING_TIME_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_SPEND_1_HOUR_PER_MONTH
        } else {
            R.string.CHALLENGES_DESCRIPTION_SPEND_X_HOURS_PER_MONTH
        }
        ChallengeType.TITLES_READ_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_END_1_BOOK_PER_MONTH
        } else {
            R.string.CHALLENGES_DESCRIPTION_END_X_BOOKS_PER_MONTH
        }
        else -> throw IllegalStateException("Unexpected value: $type")
    }

    private fun getResourceDescriptionWeekByType(type: ChallengeType, amount: Int) = when (type) {
        ChallengeType.READING_TIME_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_SPEND_1_HOUR_PER_WEEK
        } else {
            R.string.CHALLENGES_DESCRIPTION_SPEND_X_HOURS_PER_WEEK
        }
        ChallengeType.TITLES_READ_CHALLENGE -> if (amount == 1) {
            R.string.CHALLENGES_DESCRIPTION_END_1_BOOK_PER_WEEK
        } else {
            R.string.CHALLENGES_DESCRIPTION_END_X_BOOKS_PER_WEEK
        }
        else -> throw IllegalStateException("Unexpected value: $type")
    }

    /**
     * Tablets in ITEM_MODE_NORMAL get the REUSABLE_KEY_ADMINISTRATOR or REUSABLE_KEY_YOU strings,
     * and any other device or mode gets the CHALLENGES_CREATED_BY strings. In either case,
     * isCreatedByAdmin picks between the two.
     */
    private fun setCreatedBy(challenge: ChallengeUi) {
        if (isTablet && typeView == ItemMode.ITEM_MODE_NORMAL) {
            if (challenge.isCreatedByAdmin) {
                _createdBy.value = R.string.REUSABLE_KEY_ADMINISTRATOR
            } else {
                _createdBy.value = R.string.REUSABLE_KEY_YOU
            }
        } else {
            if (challenge.isCreatedByAdmin) {
                _createdBy.value = R.string.CHALLENGES_CREATED_BY_ADMIN
            } else {
                _createdBy.value = R.string.CHALLENGES_CREATED_BY_USER
            }
        }
    }

    /**
     * A FINISHED challenge shows the circle, tinted and labelled by success, and ignores endDate.
     * Any other state hides the circle and counts the days left until endDate.
     */
    private fun setDaysRemaining(state: ChallengeState, endDate: Long, success: Boolean) {
        if (state == ChallengeState.FINISHED) {

            when {
                success -> {
                    _tintCircleState.value = R.color.color_104
                    _daysRemaining.value = LabelInfo(R.string.REUSABLE_KEY_COMPLETED, true, "")
                }
                else -> {
                    _tintCircleState.value = R.color.color_110
                    _daysRemaining.value = LabelInfo(R.string.REUSABLE_KEY_NOT_COMPLETED, true, "")
                }
            }

            _circleStateVisibility.value = View.VISIBLE
        } else {

            _circleStateVisibility.value = View.GONE

            val millis = endDate.minus(System.currentTimeMillis())
            val remainingDayMillis = millis % DAY_AS_MILLIS
            // Truncation toward zero means an end up to a day in the past still gives 0, the
            // ends-today case. An end -86400000 ms or further in the past gives -1 and the
            // finished label.
            val days = (millis / DAY_AS_MILLIS).toInt()

            when {
                days == 0 -> _daysRemaining.value = LabelInfo(R.string.REUSABLE_KEY_ENDS_TODAY, true, "")
                days < 0 -> _daysRemaining.value = LabelInfo(R.string.CHALLENGES_STATUS_FINISHED, true, "")
                else -> {

                    // A partial day counts as a whole one. For example, 1 day and 1 ms left gives
                    // days 1 with remainder 1, so 2 is shown.
                    val remainingDays = if (remainingDayMillis > 0) days + 1 else days

                    // The count is passed as a string with a leading space, unlike the banner view
                    // model, which passes the bare number.
                    _daysRemaining.value = LabelInfo(R.string.REUSABLE_KEY_REMAINING_DAYS,
                            true, " $remainingDays")
                }
            }
        }
    }

    private fun setDescription(challenge: ChallengeUi) {

        val amount = challenge.amount
        // This is the end date, not the start date, formatted in the device locale's medium style,
        // and every description gets it as an argument.
        val date = java.text.DateFormat.getDateInstance(DateFormat.MEDIUM, Locale.getDefault()).format(challenge.endDate)

        // A when used as a value must be exhaustive, so these four branches cover every
        // ChallengeTimeUnit. Each lookup throws for a type it does not handle.
        val resource = when (challenge.timeUnit) {
            ChallengeTimeUnit.DAY -> getResourceDescriptionDayByType(challenge.type, amount)
            ChallengeTimeUnit.WEEK -> getResourceDescriptionWeekByType(challenge.type, amount)
            ChallengeTimeUnit.MONTH -> getResourceDescriptionMonthByType(challenge.type, amount)
            ChallengeTimeUnit.NO_TIME_UNIT -> getResourceDescriptionByType(challenge.type, amount)
        }

        // An amount of 1 gives the singular resource only the date. Otherwise the amount comes
        // first, then the date. For example, amount 5 with a week unit gives an X_..._PER_WEEK
        // resource with 5 and the date.
        _description.value = if (amount == 1) {
            LabelInfo(resource, false, date)
        } else {
            LabelInfo(resource, false, amount, date)
        }
    }

    /**
     * An unlisted type leaves the icon at whatever value it last held.
     */
    private fun setIcon(type: ChallengeType) {
        when (type) {
            ChallengeType.READING_TIME_CHALLENGE -> _icon.value = R.drawable.i_clock_24
            ChallengeType.CHECKOUT_TITLES_CHALLENGE -> _icon.value = R.drawable.i_loan_24
            ChallengeType.TITLES_READ_CHALLENGE -> _icon.value = R.drawable.i_book_24
            else -> {
            }
        }
    }

    private fun setProgress(progress: Int, max: Int) {
        // The max is stored before the progress is posted, so an observer reacting to the new
        // progress already reads the new max.
        this.progressBarMax = max
        _progressBarProgress.value = progress
    }

    private fun setStartDate(date: Long) {
        val format = java.text.DateFormat.getDateInstance(
                DateFormat.MEDIUM,
                Locale.getDefault()
        )

        _startDate.value = format.format(date)
    }

    private fun setVisibilityRemove(state: ChallengeState) {
        _visibilityRemove.value = if (state == ChallengeState.FINISHED) View.GONE else View.VISIBLE
    }

    /**
     * Each call rewrites every value from item, so one instance can be bound again to a different
     * challenge. For an unsupported type, setDescription throws after the name, icon and
     * created-by values have already been updated.
     */
    fun bind(item: ChallengeUi) {

        _name.value = item.name

        setIcon(item.type)
        setCreatedBy(item)
        setDescription(item)
        setProgress(item.progress, item.target)
        setStartDate(item.startDate)
        setDaysRemaining(item.state, item.endDate, item.success)

        setVisibilityRemove(item.state)
    }
}
