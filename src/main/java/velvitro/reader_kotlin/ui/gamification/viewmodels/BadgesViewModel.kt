/*
 * Loads the badge summaries, maps each to a ViewList and publishes them; an error only raises
 * showError. The scope starts in init and is cancelled in onCleared.
 */
package velvitro.reader_kotlin.ui.gamification.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.usecases.gamification.GetGamificationUseCase
import app.reader.feature.gamification.model.ViewList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import velvitro.reader_kotlin.data.mapper.gamification.toViewList
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * The patron's badges, grouped by category.
 */
class BadgesViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getGamification: GetGamificationUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _badges = MutableLiveData<List<ViewList>>()
    val badges: LiveData<List<ViewList>> = _badges

    private val _showError = MutableLiveData<Boolean>()
    val showError: LiveData<Boolean> = _showError

    init {
        initScope()
    }

    fun loadBadges() {
        // Each call starts a new collection without cancelling an earlier one, and a failure keeps
        // the badges published last.
        launch {
            getGamification.getBadges()
                .catch { _showError.value = true }
                .collect { summary -> _badges.value = summary.map { it.toViewList() } }
        }
    }

    override fun onCleared() {
        // Cancelling the job stops any collection still running before the ViewModel's own
        // cleanup.
        destroyScope()
        super.onCleared()
    }
}
