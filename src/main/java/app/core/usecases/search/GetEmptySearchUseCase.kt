package app.core.usecases.search

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.search.SearchResult

class GetEmptySearchUseCase(
    private val repository: ReaderRepository
) {
    /**
     * A search with no text and no filter: the first page of the catalogue, with its facets.
     */
    fun execute(pageSize: Int): Flow<SearchResult> {
        return repository.requestEmptySearch(pageSize, "")
    }
}
