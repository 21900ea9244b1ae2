/*
 * Recovers from a last-used fetch error by logging its message and emitting the collections found
 * locally for the given keys.
 */
package app.data.repository

import kotlinx.coroutines.flow.FlowCollector
import velvitro.reader.domain.bookshelf.LastUsed

internal class LastUsedLoader(
    private val keys: List<String>,
    private val repository: ReaderRepository
) {

    suspend fun invoke(
        collector: FlowCollector<List<LastUsed>>,
        error: Throwable
    ) {
        println("/lastUsed error ${error.message}")
        // Keys with no local match are dropped, so the list may be short or empty.
        val lastUsed = keys.mapNotNull {
            repository.localDataSource.getCollectionById(it)
        }
        collector.emit(lastUsed)

    }
}
