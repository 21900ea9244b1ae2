/*
 * Pages through challenge history from one of three page queries, picked by a history type, and
 * feeds each page into a shared adapter while exposing a view state flow. A reload call cancels
 * the running job, resets to page one and stores the type. The adapter's move listener then bumps
 * the page and loads again without reload, so the stored type is reused. Each load launches a
 * coroutine whose flow sets the loading state on start, turns errors into a server or connection
 * state, and on success replaces or appends items.
 */
package velvitro.reader_kotlin.ui.challenges.viewmodels

import app.records.pages.AdminRecordsPageQuery
import app.records.pages.AnonymousRecordsPageQuery
import app.records.pages.OwnRecordsPageQuery
import challenges.ui.adapter.ActiveChallengesAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.domain.challenge.Challenge
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.data.server.challenges.toChallengeData
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject
import org.koin.core.parameter.parametersOf

class HistoryChallengesViewModel(
    private val coroutineDispatcher: CoroutineDispatcher,
    private val loadAllHistoryChallenges: AnonymousRecordsPageQuery,
    private val loadOwnHistoryChallenges: OwnRecordsPageQuery,
    private val loadAdminHistoryChallenges: AdminRecordsPageQuery
) :
    ScopedViewModel(coroutineDispatcher) {

    private val _viewState = MutableStateFlow<ViewState>(ViewState.LoadingState)

    private var typeView: HistoryType = HistoryType.All

    /**
     * One-based page number: raised before fetching the next page and lowered again on failure, so
     * a later attempt asks for the same page.
     */
    private var page = 1
    /**
     * Becomes false once a page comes back short, e.g. a limit of 20 with 7 items returned, which
     * stops the move listener from paging further.
     */
    private var loadMore = true
    /**
     * Holds the latest launched load; a reload cancels it so results of the previous type or page
     * do not arrive after the reset.
     */
    private var loadJob: Job? = null
    private val limitItemsPerPage = PaginationRecyclerView.LIMIT_ITEMS_PER_PAGE
    val adapter: ActiveChallengesAdapter by inject(parameters = {
        parametersOf(
            ActiveChallengesAdapter.ItemMode.ITEM_MODE_NORMAL
        )
    })

    init {
        initScope()
        // Requests the next page while the last one came back full
        adapter.moveListener = { _, _ ->
            if (loadMore) {
                page += 1
                loadHistoryChallenges(false)
            }
        }
    }

    val viewState: StateFlow<ViewState>
        get() = _viewState

    /**
     * Page one replaces the adapter contents so a reload drops old rows, while later pages append;
     * the success flag reflects whether the adapter as a whole is empty, not only this page.
     */
    private fun collectLoadChallenges(list: List<Challenge>) {
        val o = list.map {
            it.toChallengeData()
        }

        if (page == 1) {
            adapter.replaceItems(o)
        } else {
            adapter.addItems(o)
        }

        _viewState.value = ViewState.Success(adapter.itemCount == 0)
        loadMore = list.size == limitItemsPerPage
    }

    private fun loadAdminHistoryChallenges() {
        loadJob = launch(coroutineDispatcher) {
            loadAdminHistoryChallenges.fetchAdminPage(
                page,
                limitItemsPerPage
            )
                .onStart {
                    _viewState.value = ViewState.LoadingState
                }
                .catch {
                    // Undoes the increment made by the move listener, never going below page one.
                    if (page > 1) page -= 1

                    // Connectivity decides between the two error states.
                    if (isConnectionAvailable())
                        _viewState.value = ViewState.ServerErrorState
                    else
                        _viewState.value = ViewState.NoConnectionState


                }
                .collect {
                    collectLoadChallenges(it)
                }
        }
    }

    private fun loadAllHistoryChallenges() {

        loadJob = launch(coroutineDispatcher) {
            loadAllHistoryChallenges.fetchAnonymousPage(
                page,
                limitItemsPerPage
            )
                .onStart {
                    _viewState.value = ViewState.LoadingState
                }
                .catch {
                    if (page > 1) page -= 1

                    if (isConnectionAvailable())
                        _viewState.value = ViewState.ServerErrorState
                    else
                        _viewState.value = ViewState.NoConnectionState
                }
                .collect {
                    collectLoadChallenges(it)
                }
        }

    }

    private fun loadOwnHistoryChallenges() {
        loadJob = launch(coroutineDispatcher) {
            loadOwnHistoryChallenges.fetchOwnPage(
                page,
                limitItemsPerPage
            )
                .onStart {
                    _viewState.value = ViewState.LoadingState
                }
                .catch {
                    if (page > 1) page -= 1

                    if (isConnectionAvailable())
                        _viewState.value = ViewState.ServerErrorState
                    else
                        _viewState.value = ViewState.NoConnectionState

                }
                .collect {
                    collectLoadChallenges(it)
                }
        }

    }

    /**
     * With reload false the typeView argument is ignored and the stored type is fetched at the
     * current page, which is how the move listener continues paging.
     */
    fun loadHistoryChallenges(reload: Boolean, typeView: HistoryType = HistoryType.All) {

        if (reload) {
            loadJob?.cancel()
            page = 1
            this.typeView = typeView
        }

        when (this.typeView) {

            HistoryType.All -> {
                loadAllHistoryChallenges()
            }
            HistoryType.Admin -> {
                loadAdminHistoryChallenges()
            }
            HistoryType.Own -> {
                loadOwnHistoryChallenges()
            }
            // No query runs for this type; it reports an empty success while leaving the adapter's
            // items and the loading flags untouched.
            HistoryType.Anonymous -> {
                _viewState.value = ViewState.Success(true)
            }

        }

    }

    override fun onCleared() {
        // Tears down the coroutine scope before the base class clears the view model.
        destroyScope()
        super.onCleared()
    }

    sealed class ViewState {
        object NoConnectionState : ViewState()
        object ServerErrorState : ViewState()
        object LoadingState : ViewState()
        data class Success(val isEmpty: Boolean) : ViewState()
    }

    sealed class HistoryType {
        object Anonymous : HistoryType()
        object All : HistoryType()
        object Own : HistoryType()
        object Admin : HistoryType()
    }

}
