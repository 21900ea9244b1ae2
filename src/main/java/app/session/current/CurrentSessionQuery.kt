/*
 * Passes through the reader repository's getBookClubURL flow, so callers receive its String values
 * unchanged.
 */
package app.session.current

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow

/**
 * Queries the book club URL.
 */
class CurrentSessionQuery(private val repository: ReaderRepository) {

    fun fetchCurrentId(): Flow<String> = repository.getBookClubURL()
}
