package app.bookshelf.items

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow

/**
 * Deletes the downloaded file of the given item.
 */
class CachedFlagQuery(private val repository: ReaderRepository) {

    /**
     * Deletes the downloaded file for flag; the second argument is always true.
     */
    fun checkFlag(flag: Int): Flow<Boolean> =
        repository.deleteDownloadFile(flag, true)
}
