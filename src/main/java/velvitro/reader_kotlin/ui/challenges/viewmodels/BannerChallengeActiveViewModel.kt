/*
 * Turns one ChallengeUi into the observable values a banner shows: title, progress, a progress
 * label and a days-remaining label, plus one info event for each of three challenge types. bind
 * must run before onClickInfo, because onClickInfo reads the lateinit challenge that only bind
 * sets, and reading it earlier throws. Each bind overwrites every value it sets, so the same view
 * model can be bound again to another challenge.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import es.velvitro.digitalbaseltd.R

import app.databinding3.LabelInfo
import app.databinding3.SingleEvent

import challenges.ui.model.ChallengeUi

import velvitro.reader.domain.challenge.ChallengeType
import velvitro.reader_kotlin.ui.commons.viewmodel.BaseViewModel

class BannerChallengeActiveViewModel : BaseViewModel() {

    private lateinit var challenge: ChallengeUi

    private val _title = MutableLiveData<String>()
    val title: LiveData<String> = _title

    /**
     * A plain property, not LiveData. bind copies challenge.target here, and it stays 100 until
     * then.
     */
    var target: Int = 100
    private val _progressBarProgress = MutableLiveData<Int>()
    val progressBarProgress: LiveData<Int> = _progressBarProgress

    private val _progressDescription = MutableLiveData<LabelInfo>()
    val progressDescription: LiveData<LabelInfo> = _progressDescription

    private val _daysRemaining = MutableLiveData<LabelInfo>()
    val daysRemaining: LiveData<LabelInfo> = _daysRemaining

    private val _showInfoCheckoutTitlesChallenge = MutableLiveData<SingleEvent<Boolean>>()
    val showInfoCheckoutTitlesChallenge: LiveData<SingleEvent<Boolean>> = _showInfoCheckoutTitlesChallenge

    private val _showInfoReadingTimeChallenge = MutableLiveData<SingleEvent<Boolean>>()
    val showInfoReadingTimeChallenge: LiveData<SingleEvent<Boolean>> = _showInfoReadingTimeChallenge

    private val _showInfoTitlesReadChallenge = MutableLiveData<SingleEvent<Boolean>>()
    val showInfoTitlesReadChallenge: LiveData<SingleEvent<Boolean>> = _showInfoTitlesReadChallenge

    /**
     * Integer division truncates toward zero, so any end less than a day away, before or after
     * now, gives 0 days and the ends-today label. Only an end a full day or more in the past gives
     * the finished label.
     */
    private fun setDaysRemaining(endDate: Long) {
        val millis = endDate.minus(System.currentTimeMillis())
        val dayAsMillis = 86400000L
        val days = (millis / dayAsMillis).toInt()
        val remainingDayMillis = millis % dayAsMillis

        when {
            days == 0 -> _daysRemaining.value = LabelInfo(R.string.REUSABLE_KEY_ENDS_TODAY, true, "")
            days < 0 -> _daysRemaining.value = LabelInfo(R.string.CHALLENGES_STATUS_FINISHED, true, "")
            else -> {

                // A partial day is rounded up. For example, 2.5 days left gives days 2 plus a
                // remainder of 43200000 ms, so 3 is shown, while exactly 2 days left shows 2.
                val remainingDays = if (remainingDayMillis > 0) days + 1 else days

                _daysRemaining.value =
                        LabelInfo(0, true, remainingDays.toString())
            }
        }
    }

    fun bind(challenge: ChallengeUi) {
        this.challenge = challenge

        _title.value = challenge.name
        _progressBarProgress.value = challenge.progress
        this.target = challenge.target

        _progressDescription.value = LabelInfo(R.string.REUSABLE_CHALLENGE_PROGRESS,
                false, challenge.progress, challenge.target)

        setDaysRemaining(challenge.endDate)
    }

    fun onClickInfo() {
        // Only three types have an info event, and any other type throws.
        when (challenge.type) {
            ChallengeType.READING_TIME_CHALLENGE -> _showInfoReadingTimeChallenge.value = SingleEvent(true)
            ChallengeType.TITLES_READ_CHALLENGE -> _showInfoTitlesReadChallenge.value = SingleEvent(true)
            ChallengeType.CHECKOUT_TITLES_CHALLENGE -> _showInfoCheckoutTitlesChallenge.value = SingleEvent(true)
            else -> throw IllegalArgumentException("Unknown challenge type")
        }
    }
}
