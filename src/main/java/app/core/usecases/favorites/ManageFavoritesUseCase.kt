package app.core.usecases.favorites

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.favorites.FavoriteRecord

class ManageFavoritesUseCase(
    private val repository: ReaderRepository
) {
    /**
     * Takes the record out of the patron's favourites; the library answers the favourites removed.
     */
    fun remove(userId: String, recordId: String): Flow<List<FavoriteRecord>> {
        return repository.removeFavoriteRecord(userId, recordId)
    }
}
