/*
 * ViewModel behind a screen that shows the signed-in user's own lists, a favorites preview and an
 * entry into search. The Koin-injected adapter gets click listeners during construction, and each
 * click becomes a one-shot SingleEvent exposed as LiveData for the view to observe. loadData
 * pushes user-list pages into the adapter and reports progress through the viewState StateFlow.
 * loadFavorites gathers favorite pages into a private accumulator and publishes a trimmed copy
 * together with View visibility flags. The scope from initScope must exist before any listener
 * fires, and destroyScope tears it down in onCleared.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import android.view.View
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import velvitro.reader.usecases.GetUserTokenUseCase
import app.core.usecases.favorites.GetFavoritesUseCase
import app.core.usecases.search.GetEmptySearchUseCase
import app.core.usecases.userlists.GetUserListsUseCase
import app.ui.common.lists.adapter.UserListsAdapter
import app.feature.screens.records.model.ListItemRecord
import app.feature.screens.records.model.SearchResultItem
import app.databinding3.SingleEvent
import app.feature.screens.home.adapter.model.CatalogRecord
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import velvitro.reader.domain.favorites.FavoriteRecord
import velvitro.reader.domain.userlist.UserList
import velvitro.reader.domain.userlist.UserListItem
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.data.toCollectionRecord
import velvitro.reader_kotlin.data.toListItemRecord
import velvitro.reader_kotlin.data.toSearchResultItem
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import org.koin.core.component.inject

class OwnUserListsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetUserTokenUseCase,
    private val getUserLists: GetUserListsUseCase,
    private val getEmptySearch: GetEmptySearchUseCase,
    private val getFavorites: GetFavoritesUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _navigateToDetail = MutableLiveData<SingleEvent<Int>>()
    val navigateToDetail: LiveData<SingleEvent<Int>>
        get() = _navigateToDetail

    private val _navigateToResource = MutableLiveData<SingleEvent<String>>()
    val navigateToResource: LiveData<SingleEvent<String>>
        get() = _navigateToResource

    private val _navigateToSearch = MutableLiveData<SingleEvent<SearchResultItem>>()
    val navigateToSearch: LiveData<SingleEvent<SearchResultItem>>
        get() = _navigateToSearch

    private val _navigateAddList = MutableLiveData<SingleEvent<Boolean>>()
    val navigateAddList: LiveData<SingleEvent<Boolean>>
        get() = _navigateAddList

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState>
        get() = _viewState

    private val _visibilityEmptyViewFavorites = MutableLiveData<Int>()
    val visibilityEmptyViewFavorites: LiveData<Int>
        get() = _visibilityEmptyViewFavorites

    private val _visibilityFavorites = MutableLiveData<Int>()
    val visibilityFavorites: LiveData<Int>
        get() = _visibilityFavorites

    private val _favoriteElements = MutableLiveData<Int>(0)
    val favoriteElements: LiveData<Int>
        get() = _favoriteElements

    private val _favoriteRecords = MutableLiveData<List<CatalogRecord>>()
    val favoriteRecords: LiveData<List<CatalogRecord>>
        get() = _favoriteRecords

    /**
     * Favorites gathered across pages; only loadFavorites with offset 0 empties it, so later
     * offsets append after the records already held.
     */
    private val listRecord = arrayListOf<CatalogRecord>()

    /**
     * Resolved lazily by Koin's inject delegate, but initListeners touches it inside init, so it
     * is created during construction.
     */
    val adapter: UserListsAdapter by inject()

    /**
     * initScope must run first, because the search click listener calls sendRequestSearch, which
     * launches in that scope.
     */
    init {
        initScope()
        initListeners()
    }

    private fun initListeners() {
        adapter.apply {
            setSearchEnabled(false)
            setOnListClickListener {
                _navigateToDetail.value = SingleEvent(it.id)
            }
            setOnResourceClickListener {
                _navigateToResource.value = SingleEvent(it.recordId)
            }
            setOnSearchClickListener {
                sendRequestSearch()
            }
        }
    }

    fun loadData() {
        viewModelScope.launch {
            // Always requests offset 0 with limit 18, so repeated calls ask again for the same
            // first page and append each emission to the adapter.
            getUserLists.execute(getLocalUserId.getUserId(), 0, 18)
                .onStart {
                    _viewState.value = ViewState.Idle
                }.catch {
                    // catch sits after onStart, so it handles failures of the request flow but not
                    // exceptions thrown inside collect below.
                    _viewState.value = ViewState.Error
                }.collect { lists ->
                    handleCollect(lists)
                    // emptyData describes only this emission, so an empty page reports emptyData
                    // true even when the adapter still holds items from an earlier call.
                    _viewState.value =
                        ViewState.Content(success = true, emptyData = lists.isEmpty())
                }
        }
    }

    private fun handleCollect(lists: List<UserList>) {
        // Each UserList is mapped to a ListItemRecord and passed to the adapter together with the
        // number 20.
        adapter.addItems(lists.map { it.toListItemRecord() }, 20)
    }

    fun loadFavorites(offset: Int = 0, limit: Int = PaginationRecyclerView.DEFAULT_PAGE_SIZE) {
        // Offset 0 marks a fresh load; without the clear, loading offset 0 twice would list every
        // favorite twice.
        if (offset == 0) {
            listRecord.clear()
        }
        viewModelScope.launch {
            getFavorites.execute(getLocalUserId.getUserId(), offset, limit)
                .onStart {
                }
                .catch {
                    // A failed first load shows the empty favourites view
                    if (offset == 0) {
                        _visibilityEmptyViewFavorites.value = View.VISIBLE
                        _visibilityFavorites.value = View.GONE
                    }
                }
                .collect { favoritesPage ->
                    if (offset == 0) {
                        // The counter and the visibility flags are updated only for the first
                        // page; later pages just append records.
                        _favoriteElements.value = favoritesPage.total
                        if (favoritesPage.records.isNotEmpty()) {
                            _visibilityFavorites.value = View.VISIBLE
                            _visibilityEmptyViewFavorites.value = View.GONE
                        } else {
                            _visibilityEmptyViewFavorites.value = View.VISIBLE
                            _visibilityFavorites.value = View.GONE
                        }
                    }

                    // Records keep the order in which the pages arrive.
                    for (record in favoritesPage.records) {
                        listRecord.add(record.toCollectionRecord())
                    }

                    // Publishes at most the first 20 accumulated favorites, so 35 loaded records
                    // still expose only 20: a copy, as the next load empties the accumulator.
                    _favoriteRecords.value =
                        listRecord.subList(0, if (listRecord.size < 20) listRecord.size else 20).toList()
                }
        }
    }

    fun navigateToFavorites() {
        // Reuses the list-detail event, carrying -1 where a list click would carry that list's id.
        _navigateToDetail.value = SingleEvent(-1)
    }

    fun onClickAddList() {
        _navigateAddList.value = SingleEvent(true)
    }

    fun insertRecordIntoList(position: Int, userListItem: UserListItem) {
        adapter.insertItem(position, userListItem)
    }

    fun deleteRecordFromList(position: Int, userListItem: UserListItem) =
        adapter.removeItem(position, userListItem)

    fun deleteFavoriteFromList(favoriteRecord: FavoriteRecord) {
        // Removes the first element equal to the mapped record; when none matches, the list stays
        // the same but is still published again.
        listRecord.remove(favoriteRecord.toCollectionRecord())
        // Unlike loadFavorites, this publishes the whole accumulator: with 35 records loaded,
        // deleting one publishes 34 instead of 20.
        _favoriteRecords.value = listRecord.toList()
    }

    /**
     * Uses the class's own launch, not viewModelScope as the load methods do.
     */
    fun sendRequestSearch() = launch {
        getEmptySearch
            .execute(PaginationRecyclerView.SEARCH_PAGE_SIZE)
            .catch {
                _viewState.value = ViewState.Error
            }
            .onStart {
                // onStart comes after catch here, so Idle is set when collection starts and only
                // failures of the search request reach the Error branch.
                _viewState.value = ViewState.Idle
            }
            .collect { response ->
                if (response.records != null) {
                    // The content state changes only when records is non-null, yet the navigation
                    // event below is sent either way.
                    _viewState.value =
                        ViewState.Content(success = true, emptyData = response.records!!.isEmpty())
                }
                _navigateToSearch.value = SingleEvent(response.toSearchResultItem())
            }
    }

    fun refresh(userListsUi: ListItemRecord) {
        // Content() with its defaults means success false and emptyData false.
        _viewState.value = ViewState.Content()
        adapter.updateHeader(userListsUi)
    }

    fun removeListUser(it: ListItemRecord) {
        adapter.removeList(it.id)

        // Only an adapter emptied by this removal switches to the empty state; otherwise viewState
        // is left as it was.
        if (adapter.getItemCount() == 0) {
            _viewState.value = ViewState.Content(emptyData = true)
        }
    }

    override fun onCleared() {
        // The scope is destroyed before super.onCleared, so work launched through it stops when
        // the ViewModel is cleared.
        destroyScope()
        super.onCleared()
    }

    /**
     * Screen states published through viewState; this class never assigns Empty and only sets
     * errorMessage through the constructor default.
     */
    sealed class ViewState {
        object Idle : ViewState()
        object Empty : ViewState()
        object Error : ViewState()
        data class Content(
            val success: Boolean = false,
            val emptyData: Boolean = false,
            val errorMessage: String? = null
        ) : ViewState()
    }
}
