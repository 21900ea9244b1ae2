package app.core.usecases.favorites

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.favorites.FavoritesPage

class GetFavoritesUseCase(
    private val repository: ReaderRepository
) {
    /**
     * One page of the patron's favourites, with the total they have.
     */
    fun execute(userId: String, offset: Int, limit: Int): Flow<FavoritesPage> {
        return repository.getFavorites(userId, offset, limit)
    }
}
