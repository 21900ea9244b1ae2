package app.domain.usecases.record

import app.data.repository.ReaderRepository
import kotlinx.coroutines.flow.Flow
import velvitro.reader.domain.bookshelf.RecordBook

/**
 * A record of the catalogue by its id (the bookshelf asks for the returned title's ISBN and formats).
 */
class GetRecordById(private val repository: ReaderRepository) {
    fun execute(recordId: String): Flow<RecordBook> = repository.getRecordById(recordId)
}
