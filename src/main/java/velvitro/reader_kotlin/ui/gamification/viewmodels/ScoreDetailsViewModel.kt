/*
 * Publishes the ranking as three LiveData values from one emission, and the score details of a
 * period as a separate stream. A failure sets showError to true and leaves the earlier values.
 * Score detail loads are tracked, so choosing a new period stops the previous one.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.usecases.gamification.GetGamificationUseCase
import app.reader.feature.gamification.model.ViewGroup
import app.reader.feature.gamification.model.ViewStats
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import velvitro.reader.domain.gamification.RankingStats
import velvitro.reader_kotlin.data.mapper.gamification.toViewGroup
import velvitro.reader_kotlin.data.mapper.gamification.toViewStats
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * The patron's points: place in the monthly and all-time rankings, the rankings themselves and the
 * points of one period by kind of activity.
 */
class ScoreDetailsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getGamification: GetGamificationUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _resumeMonth = MutableLiveData<RankingStats>()
    val resumeMonth: LiveData<RankingStats> = _resumeMonth

    private val _resumeAllTime = MutableLiveData<RankingStats>()
    val resumeAllTime: LiveData<RankingStats> = _resumeAllTime

    private val _rankings = MutableLiveData<Map<String, ViewGroup>>()
    val rankings: LiveData<Map<String, ViewGroup>> = _rankings

    private val _scoreDetails = MutableLiveData<List<ViewStats>>()
    val scoreDetails: LiveData<List<ViewStats>> = _scoreDetails

    private val _showError = MutableLiveData<Boolean>()
    val showError: LiveData<Boolean> = _showError

    init {
        initScope()
    }

    fun loadRanking() {
        launch {
            // One ranking emission sets the monthly summary, the all-time summary and the map
            // together, so observers see all three from the same answer.
            getGamification.getRanking()
                .catch { _showError.value = true }
                .collect { ranking ->
                    _resumeMonth.value = ranking.resumeMonth
                    _resumeAllTime.value = ranking.resumeAllTime
                    // A ranking the server left out is not shown.
                    _rankings.value = ranking.details.mapNotNull { (key, group) ->
                        group?.let { key to it.toViewGroup() }
                    }.toMap()
                }
        }
    }

    private var scoreDetailsJob: Job? = null

    fun loadScoreDetails(period: String) {
        // Cancelling the previous job keeps a slower answer for an earlier period from overwriting
        // the newer one: loadScoreDetails(x) and then loadScoreDetails(y) stops the collection for
        // x.
        scoreDetailsJob?.cancel()
        scoreDetailsJob = launch {
            getGamification.getScoreDetails(period)
                .catch { _showError.value = true }
                .collect { items -> _scoreDetails.value = items.map { it.toViewStats() } }
        }
    }

    override fun onCleared() {
        // Stops any ranking or score detail collection still running.
        destroyScope()
        super.onCleared()
    }
}
