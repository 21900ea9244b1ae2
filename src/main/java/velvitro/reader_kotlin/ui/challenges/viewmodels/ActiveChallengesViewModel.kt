/*
 * Drives a list of active challenges: it collects records from a query flow into an injected
 * adapter and publishes screen state as a StateFlow, while one-off prompts and errors go out as
 * LiveData of SingleEvent. A tap on an item leads either to an admin error or to a removal dialog,
 * and removeChallenge then runs a delete flow. The coroutine work relies on initScope having run
 * in init and ends with destroyScope in onCleared.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.records.pages.AllRecordsQuery
import app.records.pages.RecordExistsQuery
import challenges.ui.adapter.ActiveChallengesAdapter
import challenges.ui.model.ChallengeUi
import app.databinding3.SingleEvent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.utils.data.AnalyticsTracker
import velvitro.reader_kotlin.data.server.challenges.toChallengeData
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class ActiveChallengesViewModel(
    uiDispatcher: CoroutineDispatcher,
    val loadActiveChallenges: AllRecordsQuery,
    val deleteChallenge: RecordExistsQuery,
    val typeView: ActiveChallengesAdapter.ItemMode,
) :
    ScopedViewModel(uiDispatcher) {

    /**
     * Resolved lazily from Koin with typeView as its parameter, and first accessed in init.
     */
    val adapter: ActiveChallengesAdapter by inject { parametersOf(typeView) }

    sealed class UiState {
        object Error : UiState()
        object NoConnection : UiState()
        object Loading : UiState()
        /**
         * isEmpty is true when the last load returned no records, or when a successful delete left
         * the adapter with zero items.
         */
        data class Success(val isEmpty: Boolean) : UiState()
    }

    private val _stateUi: MutableStateFlow<UiState> = MutableStateFlow(UiState.Loading)
    val stateUi: StateFlow<UiState>
        get() = _stateUi

    private val _showRemoveDialog = MutableLiveData<SingleEvent<ChallengeUi>>()
    val showRemoveDialog: LiveData<SingleEvent<ChallengeUi>>
        get() = _showRemoveDialog

    private val _showErrorCreatedAdmin = MutableLiveData<SingleEvent<Boolean>>()
    val showErrorCreatedAdmin: LiveData<SingleEvent<Boolean>>
        get() = _showErrorCreatedAdmin

    private val _onClickAddChallenge = MutableLiveData<SingleEvent<Boolean>>()
    val onClickAddChallenge: LiveData<SingleEvent<Boolean>>
        get() = _onClickAddChallenge

    private val _showErrorCrateChallenge = MutableLiveData<SingleEvent<Boolean>>()
    val showErrorCrateChallenge: LiveData<SingleEvent<Boolean>>
        get() = _showErrorCrateChallenge


    init {
        // Must precede every launch below, because both loading and removal start coroutines in
        // this scope.
        initScope()
        // Admin-created challenges raise showErrorCreatedAdmin instead of opening the removal
        // dialog.
        adapter.clickListener = {
            if (it.isCreatedByAdmin) {
                _showErrorCreatedAdmin.value = SingleEvent(true)
            } else {
                _showRemoveDialog.value = SingleEvent(it)
            }
        }
    }

    fun loadActiveChallenges() {
        launch(uiDispatcher) {
            loadActiveChallenges.fetchAllRecords()
                .onStart { _stateUi.value = UiState.Loading }
                .catch { _stateUi.value = if (isConnectionAvailable()) UiState.Error else UiState.NoConnection }
                .collect { result ->
                    _stateUi.value = UiState.Success(result.isEmpty())
                    // Each emission replaces the whole list rather than appending to it.
                    adapter.replaceItems(result.map { it.toChallengeData() })
                }
        }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }

    fun onClickAddChallenge() {
        AnalyticsTracker.getInstance().trackEvent("EVENT_CREATE_CHALLENGE_BUTTON")
        val listChallenges = adapter.items
        // A new challenge may only be created while every listed challenge was created by an admin
        if (listChallenges.all { it.isCreatedByAdmin }) {
            // With [admin, admin] this fires. With [admin, user] the create error fires instead.
            // An empty list also passes, since all() is true for it.
            _onClickAddChallenge.value = SingleEvent(true)
        }else{
            _showErrorCrateChallenge.value=SingleEvent(true)
        }
    }

    fun removeChallenge(challenge: ChallengeUi) {
        launch(uiDispatcher) {
            deleteChallenge.deleteChallenge(challenge.id)
                .onStart { _stateUi.value = UiState.Loading }
                .catch { _stateUi.value = UiState.NoConnection }
                .collect { result ->
                    if (result) {
                        adapter.removeItem(challenge)
                        // The flag is read after removal, so deleting the last remaining item
                        // gives Success(true).
                        _stateUi.value = UiState.Success(adapter.itemCount==0)
                    }else{
                        // A false result leaves the challenge listed.
                        _stateUi.value = UiState.NoConnection
                    }
                }
        }
    }
}
