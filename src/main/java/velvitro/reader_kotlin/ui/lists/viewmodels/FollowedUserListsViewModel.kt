/*
 * Loads the lists the user follows into the shared adapter and unfollows one, reporting the
 * outcome through a StateFlow of ViewState that starts as Idle. Both operations run in the view
 * model's scope, fetch the user id first, and set Error through catch when their flow throws.
 * Otherwise loadData sets Content with whether the answer was empty. unfollow removes the row, and
 * sets an empty Content only when the adapter has nothing left.
 */
package velvitro.reader_kotlin.ui.lists.viewmodels

import app.core.usecases.lists.FollowedListsUseCase
import app.core.usecases.lists.GetListsUseCase
import app.ui.common.lists.adapter.UserListsAdapter
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader_kotlin.data.toListItemRecord
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel
import velvitro.reader_kotlin.ui.lists.viewmodels.OwnUserListsViewModel.ViewState

/**
 * Backs the lists the user follows: loads them into the adapter's rows and unfollows one.
 */
class FollowedUserListsViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val getLocalUserId: GetUserTokenUseCase,
    private val getFollowedLists: GetListsUseCase,
    private val followedLists: FollowedListsUseCase,
    val adapter: UserListsAdapter
) : ScopedViewModel(uiDispatcher) {

    private val _viewState = MutableStateFlow<ViewState>(ViewState.Idle)
    val viewState: StateFlow<ViewState>
        get() = _viewState

    init {
        initScope()
    }

    fun loadData() = launch {
        getFollowedLists.execute(getLocalUserId.getUserId(), 0, 18)
            .catch {
                _viewState.value = ViewState.Error
            }.collect { lists ->
                adapter.addItems(lists.map { it.toListItemRecord() }, 18)
                // emptyData comes from this answer alone, so an empty answer makes the fragment
                // show its empty view.
                _viewState.value = ViewState.Content(success = true, emptyData = lists.isEmpty())
            }
    }

    /**
     * The list's row goes once the server has stopped the following.
     */
    fun unfollow(listId: Int) = launch {
        followedLists.unfollow(getLocalUserId.getUserId(), listId)
            .catch {
                _viewState.value = ViewState.Error
            }.collect {
                adapter.removeList(listId)
                // Only the removal that empties the adapter changes the state. Earlier removals
                // keep the previous Content, so no empty view appears while rows remain.
                if (adapter.itemCount == 0) {
                    _viewState.value = ViewState.Content(emptyData = true)
                }
            }
    }

    override fun onCleared() {
        destroyScope()
        super.onCleared()
    }
}
