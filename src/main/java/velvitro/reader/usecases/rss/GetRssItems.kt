package velvitro.reader.usecases.rss

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.rss.RssItem

/**
 * One page of a serial's issues (the record's items).
 */
class GetRssItems(private val repository: ReaderRepository) {

    operator fun invoke(recordId: String, offset: Int, size: Int): Flow<List<RssItem>> =
        repository.getRssItems(recordId, offset, size)
}
