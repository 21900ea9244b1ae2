/*
 * Loads the favourites into a single LiveData list and removes entries from it. Both calls launch
 * on the scope set up in init, and every emission they collect replaces the list.
 */
package velvitro.reader_kotlin.ui.favorites.viewmodels

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.core.usecases.favorites.GetFavoritesUseCase
import app.core.usecases.favorites.ManageFavoritesUseCase
import app.core.usecases.items.ItemsUseCase
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch
import velvitro.reader.domain.favorites.FavoriteRecord
import velvitro.reader.usecases.GetUserTokenUseCase
import velvitro.reader.utils.widgets.recyclerview.PaginationRecyclerView
import velvitro.reader_kotlin.ui.commons.viewmodel.ScopedViewModel

/**
 * The patron's favourites: lists them from the library and takes one out.
 */
class FavoritesViewModel(
    uiDispatcher: CoroutineDispatcher,
    private val manageFavorites: ManageFavoritesUseCase,
    private val getLocalUserId: GetUserTokenUseCase,
    private val getFavorites: GetFavoritesUseCase,
    private val itemsUseCase: ItemsUseCase
) : ScopedViewModel(uiDispatcher) {

    private val _favorites = MutableLiveData<List<FavoriteRecord>>()
    val favorites: LiveData<List<FavoriteRecord>>
        get() = _favorites

    init {
        initScope()
    }

    /**
     * On failure the value is set again to itself or to an empty list; setValue notifies observers
     * either way, so a failed first load ends with the empty view shown.
     */
    fun loadFavorites(offset: Int = 0, limit: Int = PaginationRecyclerView.DEFAULT_PAGE_SIZE) = launch {
        // Each emission replaces the list with that page alone, so a load at offset 20 shows only
        // those records instead of appending them.
        getFavorites.execute(getLocalUserId.getUserId(), offset, limit)
            .catch {
                // A failed load keeps the list already shown, or an empty one
                _favorites.value = _favorites.value.orEmpty()
            }
            .collect { _favorites.value = it.records }
    }

    fun removeFavorite(favorite: FavoriteRecord) = launch {
        // Only a successful emission drops the first element equal to favorite from the shown
        // list; nothing is reloaded.
        manageFavorites.remove(getLocalUserId.getUserId(), favorite.id)
            .catch {
                // A failed removal leaves the list as it is
            }
            .collect { _favorites.value = _favorites.value.orEmpty() - favorite }
    }
}
